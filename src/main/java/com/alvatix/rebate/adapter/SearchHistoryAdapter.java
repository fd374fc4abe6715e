/*
 * Lists search history entries. Each entry is a map whose "content" value fills one
 * item_search_history row, and the row's TextView is cached in a tag holder.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.rebate.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索历史，每行显示 map 的 "content"。
 */
public class SearchHistoryAdapter extends CommonAdapter<HashMap<String, String>> {

	public SearchHistoryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_search_history, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A map without a "content" key gives null from get, and that null is passed to setText.
		holder.tv_content.setText(list.get(position).get("content"));
		return convertView;
	}

	private class Holder {
		TextView tv_content;
	}
}
