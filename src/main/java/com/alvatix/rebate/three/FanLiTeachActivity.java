/*
 * Tutorial screen that only sets its layout and finishes on the back icon; its three init hooks do
 * nothing.
 */
package com.alvatix.rebate.three;

import android.view.View;

import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 返利教程：一张教程图，返回键回到来处。
 */
public class FanLiTeachActivity extends HY_BaseEasyActivity {

	public FanLiTeachActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_fanliteach;
	}

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

	}

}
