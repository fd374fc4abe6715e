/*
 * Shows each hot search keyword's Name in one item_hotsearch_word cell, and reuses cells through a
 * tag holder.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.R;

import java.util.ArrayList;

/**
 * 热门搜索词，每格显示一个 KeywordsBean 的 Name。
 */
public class HotSearchAdapter extends CommonAdapter<KeywordsBean> {

	public HotSearchAdapter(Context context, ArrayList<KeywordsBean> list) {
		super(context, list);
	}

	@Override
	public View HY_getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A cell is inflated only when no recycled view is offered. Its TextView lookup is cached
		// in the Holder stored as the tag, so recycled cells skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_hotsearch_word, null);
			holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_word.setText(list.get(position).getName());
		return convertView;
	}

	private class Holder {
		TextView tv_word;
	}
}
