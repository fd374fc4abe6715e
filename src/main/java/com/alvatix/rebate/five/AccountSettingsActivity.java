/*
 * Settings screen: its two rows open the password and phone editing screens, and its back icon
 * closes it.
 */
package com.alvatix.rebate.five;

import android.view.View;

import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 账户设置：修改密码、修改手机号
 */
public class AccountSettingsActivity extends HY_BaseEasyActivity {

	/**
	 * The activity reference and layout id are assigned in the constructor, so they are in place
	 * before any lifecycle method runs.
	 */
	public AccountSettingsActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_accountsettings;
	}

	/**
	 * One handler serves both rows and switches on the tapped view's id; ids other than these two
	 * do nothing.
	 */
	@OnClick({ R.id.rl_editpass, R.id.rl_editphone })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_editpass:
			mStartActivity(EditPassActivity.class);
			break;
		case R.id.rl_editphone:
			mStartActivity(EditPhoneActivity.class);
			break;
		default:
			break;
		}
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
