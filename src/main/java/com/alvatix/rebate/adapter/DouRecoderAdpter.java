package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.rebate.Bean.BeanDetails;
import com.alvatix.rebate.R;

import java.util.ArrayList;

/**
 * 豆收支记录。typeid 1 is income ("+", red), 2 is pay ("-", green), as the screen's tabs.
 * The caller's list is kept by reference: the screen appends pages and calls
 * notifyDataSetChanged.
 */
public class DouRecoderAdpter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BeanDetails> datalist;
	private int typeid;

	public DouRecoderAdpter(Activity activity, ArrayList<BeanDetails> datalist, int typeid) {
		this.activity = activity;
		this.datalist = datalist;
		this.typeid = typeid;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_dourecord, null);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_affect = (TextView) convertView.findViewById(R.id.tv_affect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_desc.setText(datalist.get(position).getDesc());
		holder.tv_date.setText(datalist.get(position).getDateStr());
		if (typeid == 1) {
			holder.tv_affect.setText("+" + datalist.get(position).getAffectBean());
			holder.tv_affect.setTextColor(activity.getResources().getColor(R.color.ziti_red));
		} else {
			holder.tv_affect.setText("-" + datalist.get(position).getAffectBean());
			holder.tv_affect.setTextColor(activity.getResources().getColor(R.color.ziti_blusihgreen_01));
		}
		return convertView;
	}

	private class Holder {
		TextView tv_desc, tv_date, tv_affect;
	}
}
