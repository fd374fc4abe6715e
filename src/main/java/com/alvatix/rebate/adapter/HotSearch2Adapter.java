/*
 * Lists category names taken from each map's "name" key and highlights at most one row, the one at
 * the selected position.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.rebate.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HotSearch2Adapter extends CommonAdapter<HashMap<String, String>> {
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPostion = -1;

	public HotSearch2Adapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list);
		
	}
	
	@Override
	public View HY_getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_catagory, null);
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_category.setText(list.get(position).get("name"));
		// Both branches set the background and the text color, so a recycled row never keeps
		// another row's highlight.
		if (selectedPostion == position) {
			holder.tv_category.setBackgroundResource(R.drawable.bg_shape_corno_stroke_red_02);
			holder.tv_category.setTextColor(context.getResources().getColor(R.color.ziti_red_06));
		}else
		{
			holder.tv_category.setBackgroundResource(R.drawable.bg_shape_corno_stroke_naibai_02);
			holder.tv_category.setTextColor(context.getResources().getColor(R.color.ziti_gray));
		}
		return convertView;
	}
	
	public void setSelectedPosition(int postion) {
		selectedPostion = postion;
		// notifyDataSetChanged redraws the rows, which moves the red highlight to the new
		// position. Any value that matches no row, such as -1, clears it.
		notifyDataSetChanged();
	}

	private class Holder {
		TextView tv_category;
	}
}
