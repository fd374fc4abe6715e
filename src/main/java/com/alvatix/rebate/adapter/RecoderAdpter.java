/*
 * Shared row binder for the income and spending lists. Subclasses only pull description, date and
 * amount text out of their item type, and this class fills item_dourecord with them. The amount
 * gets a sign and colour chosen by typeid.
 */
package com.alvatix.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.rebate.R;

import java.util.ArrayList;

/**
 * 收支记录（豆、集分宝）。typeid 1 is income ("+", red), 2 is pay ("-", green), as the screen's tabs.
 */
public abstract class RecoderAdpter<T> extends CommonAdapter<T> {

	/**
	 * Fixed for the adapter's life: 1 shows every row as income, and any other value shows every
	 * row as spending.
	 */
	private int typeid;

	public RecoderAdpter(Context context, ArrayList<T> list, int typeid) {
		super(context, list);
		this.typeid = typeid;
	}

	@Override
	public View HY_getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_dourecord, null);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_affect = (TextView) convertView.findViewById(R.id.tv_affect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		T item = list.get(position);
		holder.tv_desc.setText(getDesc(item));
		holder.tv_date.setText(getDateStr(item));
		// Both branches set text and colour, so a recycled row never keeps the other colour. An
		// amount of "30" reads "+30" in ziti_red when typeid is 1, and "-30" in
		// ziti_blusihgreen_01 otherwise.
		if (typeid == 1) {
			holder.tv_affect.setText("+" + getAffectBean(item));
			holder.tv_affect.setTextColor(context.getResources().getColor(R.color.ziti_red));
		} else {
			holder.tv_affect.setText("-" + getAffectBean(item));
			holder.tv_affect.setTextColor(context.getResources().getColor(R.color.ziti_blusihgreen_01));
		}
		return convertView;
	}

	/**
	 * Called once per bind for the row's item; each result is set as TextView text unchanged,
	 * apart from the sign added to the amount.
	 */
	protected abstract String getDesc(T item);

	protected abstract String getDateStr(T item);

	protected abstract String getAffectBean(T item);

	private class Holder {
		TextView tv_desc, tv_date, tv_affect;
	}
}
