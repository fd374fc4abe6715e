/*
 * Shows rebate tickets as rows with amount, expiry and minimum order total, and marks one row as
 * selected with an icon. setSelectedPosition stores the index and calls notifyDataSetChanged so
 * the visible rows rebind and move the mark.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.R;

import java.util.ArrayList;

public class FanLiJuan2Adapter extends BaseAdapter{
	

	ArrayList<RebateTicketsItems> datalist = new ArrayList<RebateTicketsItems>();
	Activity activity;
	/**
	 * Starts at 0, so the first ticket is marked; an index outside the list, such as -1, marks no
	 * row.
	 */
	private int selectedPosition = 0;
	public FanLiJuan2Adapter(Activity activity,ArrayList<RebateTicketsItems> datalist) {
		this.activity=activity;
		this.datalist=datalist;
		
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datalist==null?0:datalist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_fanlijuan_02, null);
			holder.tv_fee=(TextView) convertView.findViewById(R.id.tv_fee);
			holder.tv_underline=(TextView) convertView.findViewById(R.id.tv_underline);	
			holder.tv_tianjian=(TextView) convertView.findViewById(R.id.tv_tianjian);
			holder.iv_default=(ImageView) convertView.findViewById(R.id.iv_default);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.tv_fee.setText(datalist.get(position).getRebateCount() + "元");//使用金额
		holder.tv_underline.setText(datalist.get(position).getEDate()+"  过期");//截止日期
		// E.g. a RebateCon of 100 shows as the condition "order payment of at least 100 yuan".
		holder.tv_tianjian.setText("每笔订单付款金额满" + datalist.get(position).getRebateCon() + "元使用");//使用条件
		// Visibility is set in both branches because a recycled row may still show the mark from
		// an earlier position.
		if(selectedPosition==position){
			holder.iv_default.setVisibility(View.VISIBLE);
		}else{
			holder.iv_default.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class Holder {
		TextView tv_fee;
		TextView tv_underline;
		TextView tv_tianjian;
		ImageView iv_default;
		
	}

}
