/*
 * First step of password recovery: the user enters a phone number, and the next button opens
 * FindPass2Activity with that number and the FINDPASSWARd_BINDNEWPHONE type, so the next screen
 * sends the find-password code request at once.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvatix.domain.Constants;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FindPassActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_phone)
	private EditText et_phone;

	@OnClick(R.id.ui_head_back)
	public void back(View view) {
		FindPassActivity.this.finish();
	}

	@OnClick(R.id.tv_next)
	public void nextOnClick(View v) {
		Intent in = new Intent(getApplicationContext(), FindPass2Activity.class);
		// The text is passed exactly as typed with no format check, so an empty field still opens
		// the next screen.
		in.putExtra("phone", et_phone.getText().toString());
		in.putExtra("type", Constants.FINDPASSWARd_BINDNEWPHONE);
		startActivity(in);
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	public FindPassActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_find_pass;

	}

	@Override
	protected void HY_init() {

	}

}
