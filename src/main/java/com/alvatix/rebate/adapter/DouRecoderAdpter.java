/*
 * Binds BeanDetails records into RecoderAdpter's rows by supplying their description, date and
 * amount text; typeid is passed through unchanged to pick the sign and colour.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;

import com.alvatix.rebate.Bean.BeanDetails;

import java.util.ArrayList;

/**
 * 豆收支记录
 */
public class DouRecoderAdpter extends RecoderAdpter<BeanDetails> {

	public DouRecoderAdpter(Activity activity, ArrayList<BeanDetails> datalist, int typeid) {
		super(activity, datalist, typeid);
	}

	@Override
	protected String getDesc(BeanDetails item) {
		return item.getDesc();
	}

	@Override
	protected String getDateStr(BeanDetails item) {
		return item.getDateStr();
	}

	@Override
	protected String getAffectBean(BeanDetails item) {
		return item.getAffectBean();
	}
}
