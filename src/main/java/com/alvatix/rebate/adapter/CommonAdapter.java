/*
 * Base list adapter. It keeps a context, the caller's list and an inflater, answers count, item
 * and id from that list, and passes each row request to the subclass's HY_getView.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 通用适配器基类。子类只写 HY_getView。
 * The caller's list is kept by reference, so a caller may change it and call
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> list;
	protected LayoutInflater inflater;

	public CommonAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items move in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return HY_getView(position, convertView, parent);
	}

	public abstract View HY_getView(int position, View convertView, ViewGroup parent);
}
