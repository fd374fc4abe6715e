/*
 * First step of changing the bound phone number. On start the screen shows the stored phone and
 * requests a verification code for it at once. It then posts the code the user types to
 * VerifyCodeBindPhone and, on success, replaces itself with BindPhoneActivity. Each successful
 * code request starts a 60-second MyCountDownTimer that disables the resend link and counts down
 * on it, and onFinish turns the link back on.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class EditPhoneActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	
	@ViewInject(R.id.tv_getcode)
	private TextView tv_getcode;
	
	@ViewInject(R.id.et_code)
	private EditText et_code;
	
	public EditPhoneActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_edit_phone;
	}

	@OnClick(R.id.tv_getcode)
	public void getcodeOnClick(View v){
		PostCode();
	}
	
	@OnClick(R.id.b_ok)
	private void ok(View v){
		VerifyCodeBindPhone();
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
		// Shows the "-1" default as it is when no phone is stored. The PostCode call below
		// requests a code each time the screen initialises, without any tap.
		tv_phone.setText("验证码已发送至原手机号："+MySharedPreference.get("userphone", "-1", getApplicationContext()));
		PostCode();
	}
	
	
	private MyCountDownTimer timer;

	/**
	 * 验证码发送倒计时
	 * 
	 */
	private void startTimer() {
		// Runs 60 * 1000 ms with a tick every 1000 ms. Each call stores the new timer in the field
		// that onDestroy cancels.
		timer = new MyCountDownTimer(60 * 1000, 1000);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// A running countdown would go on updating the views of the finished screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	//CountDownTimer 倒计时
		private class MyCountDownTimer extends CountDownTimer {
			public MyCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
				
				// The constructor already puts the link into its waiting state, showing 60000 /
				// 1000 as "60s" greyed out and disabled, so it cannot be tapped again before
				// onFinish.
				tv_getcode.setText(millisInFuture / 1000 + "s");
				tv_getcode.setTextColor(getResources().getColor(R.color.ziti_gray));
				
				tv_getcode.setEnabled(false);

			}

			@Override
			public void onTick(long millisUntilFinished) {
					// Integer division truncates: with 59500 ms left the label reads "59s".
					tv_getcode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// Restores the title colour and turns the link back on so a new code can be
				// requested.
				tv_getcode.setText("重获验证码");
				tv_getcode.setTextColor(getResources().getColor(R.color.bg_title));
				tv_getcode.setEnabled(true);

			}
		}
		
		
		
		/**
		 * 获取验证码
		 */
		private void PostCode() {
			showDialog();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Kind "0" and Fun "ModifyPhone" are fixed values. Phone and UserId come from shared
			// preferences and fall back to "-1" and an empty string.
			params.add("Kind", "0");
			params.add("Phone",
					MySharedPreference.get("userphone", "-1", getApplicationContext()));
			params.add("Fun", "ModifyPhone");
			params.add("UserId",
					MySharedPreference.get("userid", "", getApplicationContext()));

			System.out.println(AppConfig.Account_URL + "PostCode"
					+ params.toString());
			client.addHeader("sign", AppConfig.Sign);

			client.post(AppConfig.Account_URL + "PostCode", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] arg1,
								byte[] arg2) {
							dismissDialog();
							String result = new String(arg2);
							System.out.println(">>>>result>>>" + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								int Status = Integer.parseInt(jsonObject
										.getString("Status"));
								jsonObject.getString("Data");

								switch (Status) {
								// Only status 10000 starts the countdown; any other status shows
								// the server's Message and starts no timer.
								case 10000:
									System.out.println(">>验证码>>"
											+ jsonObject.getString("Message"));
									startTimer();

									break;
								default:
									showToast(jsonObject.getString("Message"));
									break;
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
							dismissDialog();
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							dismissDialog();
							showToast("服务器繁忙");
						}
					});

		}
		
		
		/**
		 * 用户验证原手机号（下一步）
		 */
		private void VerifyCodeBindPhone() {
			// Sends the stored phone with the typed code; unlike PostCode, no UserId is included.
			showDialog();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("Phone",
					MySharedPreference.get("userphone", "-1", getApplicationContext()));
			params.add("vCode",
					et_code.getText().toString());

			System.out.println(AppConfig.Account_URL + "VerifyCodeBindPhone");
			client.addHeader("sign", AppConfig.Sign);
			client.post(AppConfig.Account_URL + "VerifyCodeBindPhone", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] arg1,
								byte[] arg2) {
							dismissDialog();
							String result = new String(arg2);
							System.out.println(">>>>result>>>" + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								int Status = Integer.parseInt(jsonObject
										.getString("Status"));
								jsonObject.getString("Data");

								switch (Status) {
								case 10000:
									// On success this screen is replaced by BindPhoneActivity;
									// finish leads to onDestroy, which stops any countdown still
									// running.
									Intent intent = new Intent(getApplicationContext(),BindPhoneActivity.class);
									startActivity(intent);
									finish();
									
									break;
								default:
									showToast(jsonObject.getString("Message"));
									break;
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
							dismissDialog();
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							dismissDialog();
							showToast("服务器繁忙");
						}
					});

		}
	
	
	
	
}
