/*
 * Lists feedback entries, each row showing the user's content and, above it when one exists, the
 * answer.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.rebate.Bean.SuggestionItem;
import com.alvatix.rebate.R;

import java.util.ArrayList;

public class FeedBackAdapter extends CommonAdapter<SuggestionItem> {
	public FeedBackAdapter(Context context, ArrayList<SuggestionItem> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows cache their views in a Holder tag, and recycled rows reuse it.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_feedback_01, null);
			holder.tv_content1 = ((TextView) convertView.findViewById(R.id.tv_content1));
			holder.tv_content2 = ((TextView) convertView.findViewById(R.id.tv_content2));
			holder.rl_title=((RelativeLayout)convertView.findViewById(R.id.rl_title));
			
			convertView.setTag(holder);
		}else
		{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_content1.setText(list.get(position).getAnswer());
		holder.tv_content2.setText(list.get(position).getContent());
		// The answer view is hidden when the answer is empty or null. "".equals(null) is false, so
		// the separate null check still catches a null answer. The else branch makes a recycled
		// row's answer visible again.
		if ("".equals(list.get(position).getAnswer())||list.get(position).getAnswer()==null)
		{
			holder.tv_content1.setVisibility(View.GONE);
		}else
		{
			holder.tv_content1.setVisibility(View.VISIBLE);	
		}
		return convertView;
	}

	private class Holder {
		TextView tv_content1,tv_content2;
		RelativeLayout rl_title;
	}

}
