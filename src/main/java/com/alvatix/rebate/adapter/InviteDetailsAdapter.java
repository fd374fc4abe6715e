/*
 * Lists invited friends, each row showing nickname, level, date and reward amount with "元"
 * appended.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.rebate.Bean.FriendList;
import com.alvatix.rebate.R;

import java.util.ArrayList;

public class InviteDetailsAdapter extends CommonAdapter<FriendList> {
	public InviteDetailsAdapter(Context context, ArrayList<FriendList> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(final int position, View convertView,
			ViewGroup parent) {
		Holder holder;
		// Rows reuse a Holder kept in the view tag. The tv_friend field is bound to the layout's
		// tv_friends id.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.item_invitedetails, null);

			holder.tv_friend = ((TextView) convertView
					.findViewById(R.id.tv_friends));
			holder.tv_dengji = ((TextView) convertView
					.findViewById(R.id.tv_dengji));
			holder.tv_shijian = ((TextView) convertView
					.findViewById(R.id.tv_shijian));
			holder.tv_jiangli = ((TextView) convertView
					.findViewById(R.id.tv_jiangli));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_friend.setText(list.get(position).getNickName());
		holder.tv_dengji.setText(list.get(position).getLevel());
		holder.tv_shijian.setText(list.get(position).getDateStr());
		// The treasure value is joined to "元" by string concatenation, so a null value shows as
		// "null元".
		holder.tv_jiangli.setText(list.get(position).getTreasure()+"元");
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row.
	 */
	private class Holder {
		TextView tv_friend, tv_dengji, tv_shijian, tv_jiangli;
	}
}
