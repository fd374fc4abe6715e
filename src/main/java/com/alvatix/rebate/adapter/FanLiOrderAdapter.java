/*
 * Shows a user's rebate orders, one row per MyorderItems entry, and sends taps two ways. Tapping a
 * row opens OrderDetailsActivity with the order's fields as extras. The status button, shown for
 * states with no plain label, sends a message with the order number to the hosting
 * FanLiOrderActivity's handler. The adapter keeps the list it was given and a TbkOrderIds string
 * array sized from that list when the adapter is built.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.rebate.Bean.MyorderItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.five.FanLiOrderActivity;
import com.alvatix.rebate.five.OrderDetailsActivity;
import com.alvatix.utils.widget.SlideDeleteView;

import java.util.ArrayList;

public class FanLiOrderAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<MyorderItems> datalist;
	private String istype;
	String[] TbkOrderIds;
	/**
	 * The select array passed to the constructor replaces this empty default.
	 */
	boolean[] select = {

	};

	public FanLiOrderAdapter(Activity activity,ArrayList<MyorderItems> datalist,String istype,boolean[] select) {

		this.activity = activity;
		this.datalist = datalist;
		this.istype = istype;
		this.select=select;
		// With a null list the id array stays null and getCount reports zero.
		if (datalist!=null){
			TbkOrderIds=new String[datalist.size()];
		}

	}

	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	/**
	 * Returns the position itself, not the order object.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the shared list without calling notifyDataSetChanged, so the caller has to refresh
	 * the view.
	 */
	public void clear(){
		datalist.clear();
	}

    public String[] getTbkOrderIds() {
        return TbkOrderIds;
    }

    /**
     * Replaces the whole array. The getter hands out this same array, so writes made through it
     * show up here.
     */
    public void setTbkOrderIds(String[] tbkOrderIds) {
        TbkOrderIds = tbkOrderIds;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_order, null);
			
			holder.sdv_order = ((SlideDeleteView) convertView.findViewById(R.id.sdv_order));
			holder.iv_logo = ((ImageView) convertView.findViewById(R.id.iv_logo));
			holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
			holder.tv_fanlifee = ((TextView) convertView.findViewById(R.id.tv_fanlifee));
			holder.tv_orderno = ((TextView) convertView.findViewById(R.id.tv_orderno));
			holder.tv_status = ((TextView) convertView.findViewById(R.id.tv_status));
			holder.iv_delete = ((ImageView)convertView.findViewById(R.id.iv_delete));

			holder.ll_delete = ((LinearLayout)convertView.findViewById(R.id.ll_delete));
			holder.ll_order = ((LinearLayout)convertView.findViewById(R.id.ll_order));

			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		//设置logo
		if (datalist.get(position).getOrderType().equals("1"))
        {
			// Order type "1" gets icon_jingdong and every other type gets the taobao icon. The
			// type is compared by calling equals on it, so it must not be null.
			holder.iv_logo.setImageResource(R.drawable.icon_jingdong);
		} else
        {
			holder.iv_logo.setImageResource(R.drawable.flquan_icon_taobao);
		}
		// A fresh listener replaces the old one on each bind. It reads datalist at tap time
		// through the captured position, so the list must still hold that entry when the row is
		// tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						activity,
						OrderDetailsActivity.class);
				intent.putExtra("OrderNum", datalist.get(position).getOrderNum());
				intent.putExtra("DateStr", datalist.get(position).getDateStr());
				intent.putExtra("JFBCount", datalist.get(position).getJFBCount());
				intent.putExtra("Title", datalist.get(position).getTitle());
				intent.putExtra("State", datalist.get(position).getState());
				intent.putExtra("Price", datalist.get(position).getPrice());
                intent.putExtra("ordertype", datalist.get(position).getOrderType());
                activity.startActivity(intent);
			}
		});
		holder.tv_name.setText(datalist.get(position).getTitle());
		holder.tv_fanlifee.setText("预计返利：" + datalist.get(position).getJFBCount());
		holder.tv_date.setText(datalist.get(position).getDateStr());
		holder.tv_orderno.setText("订单号：" + datalist.get(position).getOrderNum());
		// A recycled row may still carry the use-ticket listener of the order it showed before.
		holder.tv_status.setOnClickListener(null);
		holder.tv_status.setClickable(false);
		// States are compared with "0".equals and the like, so a null state falls through to the
		// last branch. States "0", "2" and "3" show plain green text with no background.
		if ("0".equals(datalist.get(position).getState())) {
			holder.tv_status.setText("待返利");
			holder.tv_status.setBackgroundDrawable(null);
			holder.tv_status.setTextColor(activity.getResources()
					.getColor(R.color.ziti_green_01));
		} else if ("2".equals(datalist.get(position).getState()))
        {
			holder.tv_status.setText("过期失效");
			holder.tv_status.setBackgroundDrawable(null);
			holder.tv_status.setTextColor(activity.getResources()
					.getColor(R.color.ziti_green_01));
		} else if ("3".equals(datalist.get(position).getState()))
        {
            holder.tv_status.setText("已跟踪");
            holder.tv_status.setBackgroundDrawable(null);
            holder.tv_status.setTextColor(activity.getResources()
                    .getColor(R.color.ziti_green_01));
        }else
        {
			// Any other state, such as "1" or null, turns the status into a white-on-button
			// "使用返利劵" control.
			holder.tv_status.setText("使用返利劵");

			holder.tv_status.setBackgroundResource(R.drawable.bg_selector_button_normal);
			holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_white));
			holder.tv_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cast requires the adapter to be built with a FanLiOrderActivity; with
					// any other Activity the tap throws ClassCastException. The message has what 1
					// and a bundle whose "OrderNum" tells the handler which order to use.
					Message msg = ((FanLiOrderActivity)activity).getHandler()
							.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("OrderNum", datalist.get(position).getOrderNum());

					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		}
		return convertView;
	}
	class Holder {
		private SlideDeleteView sdv_order;
		private LinearLayout ll_order;
		private LinearLayout ll_delete;
		private ImageView iv_logo, iv_delete;
		private TextView tv_name, tv_fanlifee, tv_date, tv_orderno, tv_status;
	}
}
