/*
 * First registration step. It collects a phone number and password and tracks the agreement
 * checkbox. Once validated, both values are passed as "phone" and "pass" extras to
 * Register1Activity, and this screen finishes. The protocol link opens ProtocolActivity with a
 * title and url.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;

	@ViewInject(R.id.iv_select)
	private ImageView iv_select;

	public RegisterActivity() {
		HY_R_layout_id = R.layout.activity_register;
		activity = this;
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

	@OnClick(R.id.tv_login)
	public void login(View view) {
		finish();
	}

	@OnClick(R.id.ll_select)
	public void select(View view) {
		// selectid 1 means agreed; it starts at 1, and each tap flips it and swaps the icon.
		if (selectid == 1) {
			selectid = 0;
			Agreed = "no";
			iv_select.setImageResource(R.drawable.icon_disagree);
		} else {
			selectid = 1;
			Agreed = "yes";
			iv_select.setImageResource(R.drawable.icon_agree);
		}
	}

	int selectid = 1;

	@OnClick(R.id.tv_xieyi)
	public void xieyi(View view) {
		Intent intent = new Intent(getApplicationContext(),
				ProtocolActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "用户注册协议");
		bundle.putString("url", "http://www.baidu.com");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	String Agreed = "yes";

	@OnClick(R.id.btn_reg)
	public void reg(View view) {
		// Checks run in order: agreement, empty phone, empty password, then a length of 8 to 25
		// inclusive. For example, 7 characters are rejected and 25 are accepted.
		if (selectid == 0) {
			showToast("请阅读并同意99返注册协议");
		} else {
			if (et_phone.getText().toString().equals("")) {
				showToast("请输入手机号");
			} else {
				if (et_pass.getText().toString().equals("")) {
					showToast("请输入密码");
				} else {
					if (et_pass.getText().toString().length() < 8
							|| et_pass.getText().toString().length() > 25) {
						showToast("请输入有效密码");
					} else {
						Intent intent = new Intent(getApplicationContext(),
								Register1Activity.class);
						intent.putExtra("phone", et_phone.getText().toString());
						intent.putExtra("pass", et_pass.getText().toString());
						startActivity(intent);
						// Finishing removes this screen from the back stack, so leaving step two
						// does not return here.
						finish();
					}
				}
			}
		}

	}
}
