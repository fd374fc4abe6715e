/*
 * Lets a signed-in user change their password. Three password fields, each paired with a toggle
 * that shows or hides its text, are posted to the account service's ModifyPwd endpoint when the
 * next button is tapped. HY_init hides the link to the phone-based reset when no phone number is
 * stored. On a success status the reply opens a full-screen popup whose confirm button overwrites
 * the stored user id and index and sends the user to the login screen; any other status shows the
 * server's Message as a toast.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvatix.domain.Constants;
import com.alvatix.rebate.FindPass2Activity;
import com.alvatix.rebate.LoginActivity;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPassActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.et_passward_01)
	private EditText et_passward_01;
	@ViewInject(R.id.et_passward_02)
	private EditText et_passward_02;
	@ViewInject(R.id.et_passward_03)
	private EditText et_passward_03;
	@ViewInject(R.id.tb_hidepass_01)
	private ToggleButton tb_hidepass_01;
	@ViewInject(R.id.tb_hidepass_02)
	private ToggleButton tb_hidepass_02;
	@ViewInject(R.id.tb_hidepass_03)
	private ToggleButton tb_hidepass_03;
	/**
	 * Built on the first successful change and reused after that; it stays null until
	 * showPopupWindow runs once.
	 */
	PopupWindow pw_exchange;

	public EditPassActivity() {
		activity = this;
		// Set in the constructor so the layout id is already in place before any lifecycle
		// callback of the base class runs.
		HY_R_layout_id = R.layout.activity_edit_pass;
	}

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.tv_more)
	public void more(View v) {

		Intent intent = new Intent(getApplicationContext(),
				FindPass2Activity.class);
		// Passes the stored phone; HY_init hides this link when that value is the "-1" default or
		// the text "null", so the extra normally holds a saved number.
		intent.putExtra("phone",
				MySharedPreference.get("userphone", "-1", getApplicationContext()));
		intent.putExtra("type", Constants.FINDPASSWARD_BINDPHONE);
		startActivity(intent);

	}

	@OnClick(R.id.next)
	public void nextOnClick(View v) {
		ModifyPwd();
		
	}

	@Override
	public void HY_initWidgetAction() {
		// The three listeners differ only in the field they act on: checked switches to the
		// visible-password variation, unchecked back to the masked one. setSelection receives the
		// text length, for example 6 for a six-character password, which puts the caret after the
		// last character.
		tb_hidepass_01
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 密码为可见状态
							et_passward_01.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

							// 光标移到末尾
							et_passward_01.setSelection(et_passward_01.getText().toString().length());
						} else {
							// 密码为不可见状态
							et_passward_01.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							// 光标移到末尾
							et_passward_01.setSelection(et_passward_01.getText().toString().length());
						}
					}
				});
		tb_hidepass_02
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 密码为可见状态
							et_passward_02.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

							// 光标移到末尾
							et_passward_02.setSelection(et_passward_02.getText().toString().length());
						} else {
							// 密码为不可见状态
							et_passward_02.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							// 光标移到末尾
							et_passward_02.setSelection(et_passward_02.getText().toString().length());
						}
					}
				});
		tb_hidepass_03
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 密码为可见状态
							et_passward_03.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

							// 光标移到末尾
							et_passward_03.setSelection(et_passward_03.getText().toString().length());
						} else {
							// 密码为不可见状态
							et_passward_03.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							// 光标移到末尾
							et_passward_03.setSelection(et_passward_03.getText().toString().length());
						}
					}
				});
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// "-1" is the default passed in when nothing was saved, and "null" is compared as literal
		// text; either one hides the reset-by-phone link.
		if (MySharedPreference.get("userphone", "-1", getApplicationContext())
				.equals("-1")
				|| MySharedPreference.get("userphone", "-1", getApplicationContext())
						.equals("null")) {
			tv_more.setVisibility(View.GONE);
		} else {
			tv_more.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The three fields are sent exactly as typed, and nothing here compares the new password with
	 * its confirmation, so a mismatch reaches the user only as the server's Message. The loading
	 * dialog shown first is closed in both callbacks.
	 */
	private void ModifyPwd() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("UserId",
				MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("Password",et_passward_01.getText().toString() );
		params.add("NewPassword", et_passward_02.getText().toString());
		params.add("NewConfirmPassword", et_passward_03.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "ModifyPwd");
		client.post(AppConfig.Account_URL + "ModifyPwd", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status arrives as a string and is parsed to an int. The result of
							// getString("Data") is discarded, but a reply without Data throws
							// JSONException there and skips the switch.
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							jsonObject.getString("Data");

							switch (Status) {
							// 10000 is the only status treated as success; every other value shows
							// the server's Message.
							case 10000:
								showPopupWindow();
								break;
							default:
								showToast(jsonObject.getString("Message"));
								break;
							}

						} catch (JSONException e) {

							// A reply that is not valid JSON is only logged, and the dialog is
							// still closed below.
							e.printStackTrace();
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						// The handler routes transport errors and non-2xx replies here, and all of
						// them get the same server-busy toast.
						showToast("服务器繁忙");
					}
				});

	}

	private void showPopupWindow() {
		// The view and both click listeners are created once; later successes show the same
		// instance again.
		if (pw_exchange == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.pop_gologin, null);
			// MATCH_PARENT in both directions makes the popup cover the whole window.
			pw_exchange = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			view.findViewById(R.id.b_ok).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent mLogOut = new Intent(getApplicationContext(),
									LoginActivity.class);
							// CLEAR_TOP removes any activities above an existing login screen in
							// the task.
							mLogOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							// Writes "-1" as the user id, the same default other screens fall back
							// to when reading userid.
							MySharedPreference.save("userid", "-1", getApplicationContext());
							MySharedPreference.save("index", "1", getApplicationContext());
							startActivity(mLogOut);
							finish();
							pw_exchange.dismiss();
						}
					});
			view.findViewById(R.id.iv_dismiss).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							pw_exchange.dismiss();
						}
					});
		}
		// Centred on the root view ll_main with no offset.
		pw_exchange.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER,
				0, 0);
	}
}
