/*
 * Binds GetJfbDetails records into RecoderAdpter's rows by supplying their description, date and
 * amount text; typeid is passed through unchanged to pick the sign and colour.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;

import com.alvatix.rebate.Bean.GetJfbDetails;

import java.util.ArrayList;

/**
 * 集分宝收支记录
 */
public class JFBRecoderAdpter extends RecoderAdpter<GetJfbDetails> {

	public JFBRecoderAdpter(Activity activity, ArrayList<GetJfbDetails> datalist, int typeid) {
		super(activity, datalist, typeid);
	}

	@Override
	protected String getDesc(GetJfbDetails item) {
		return item.getDesc();
	}

	@Override
	protected String getDateStr(GetJfbDetails item) {
		return item.getDateStr();
	}

	@Override
	protected String getAffectBean(GetJfbDetails item) {
		return item.getAffectBean();
	}
}
