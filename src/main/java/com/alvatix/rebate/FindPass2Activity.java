/*
 * Second step of password recovery: shows the phone number from the intent, requests an SMS code,
 * and checks the code the user types. The intent extra "type" picks the flow.
 * FINDPASSWARd_BINDNEWPHONE uses PostCode and then GetUserInforByPhone, and FINDPASSWARD_BINDPHONE
 * uses PostCode2 and then VerifyCodeModifyPwdByPhone. Both flows open ForgetPwdActivity with the
 * same type when the server answers Status 10000. A 60-second MyCountDownTimer, started only after
 * a code request succeeds, keeps the resend button disabled until it ends.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.domain.Constants;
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

public class FindPass2Activity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tv_getcode)
	private TextView tv_getcode;

	@ViewInject(R.id.tv_next)
	private TextView tv_next;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	/**
	 * Resend uses the same type switch as HY_init; a type that matches neither code does nothing.
	 */
	@OnClick(R.id.tv_getcode)
	public void getcodeOnClick(View v) {
		if (type.equals(Constants.FINDPASSWARd_BINDNEWPHONE)) {
			PostCode();
		} else if (type.equals(Constants.FINDPASSWARD_BINDPHONE)) {
			PostCode2();
		}
	}

	@OnClick(R.id.ui_head_back)
	public void back(View view) {
		FindPass2Activity.this.finish();
	}

	/**
	 * Second step of each flow: the code in et_code is sent to whichever server call matches the
	 * type.
	 */
	@OnClick(R.id.tv_next)
	public void next(View view) {
		if (type.equals(Constants.FINDPASSWARd_BINDNEWPHONE)) {

			GetUserInforByPhone();

		} else if (type.equals(Constants.FINDPASSWARD_BINDPHONE)) {

			VerifyCodeModifyPwdByPhone();
		}

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Sets the inherited fields that name this screen and its layout resource.
	 */
	public FindPass2Activity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_find_pass2;

	}

	/**
	 * Flow code from the intent; the empty default matches neither constant, so the click handlers
	 * do nothing until HY_init sets it.
	 */
	private String type = "";

	/**
	 * The first code request is sent here, before any click, and only the bind-phone flow changes
	 * the title.
	 */
	@Override
	protected void HY_init() {
		tv_phone.setText("验证码已发送至手机号：" + getIntent().getExtras().getString("phone"));
		type = getIntent().getExtras().getString("type");
		if (type.equals(Constants.FINDPASSWARd_BINDNEWPHONE)) {
			PostCode();
		} else if (type.equals(Constants.FINDPASSWARD_BINDPHONE)) {
			PostCode2();
			tv_title.setText("短信验证");
		}
	}

	private MyCountDownTimer mc;

	/**
	 * Called only from a Status 10000 reply: 60000 ms in 1000 ms steps counts the button down from
	 * 60s.
	 */
	private void startTimer() {
		mc = new MyCountDownTimer(60000, 1000);
		mc.start();
	}

	@Override
	protected void onDestroy() {
		// A running countdown would go on updating the views of the finished screen.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	private class MyCountDownTimer extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            倒计时时间总时长
		 * @param countDownInterval
		 *            倒计时时间变化时间间隔
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			// The button shows the full count at once (60000 / 1000 = 60, giving "60s") and is
			// disabled before the first tick arrives.
			tv_getcode.setText(millisInFuture / 1000 + "s");
			tv_getcode.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_getcode.setEnabled(false);

		}

		@Override
		public void onFinish() {
			// Re-enables the button with the resend label and the title color, so another code can
			// be requested.
			tv_getcode.setText("重获验证码");
			tv_getcode.setTextColor(getResources()
					.getColor(R.color.bg_title));
			tv_getcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms left shows as "59s".
			tv_getcode.setText(millisUntilFinished / 1000 + "s");

		}
	}

	/**
	 * Requests a code for the find-password flow: posts Kind 0, the phone, Fun "findpwd" and the
	 * stored userid ("-1" if none) to Account_URL + "PostCode" with the sign header.
	 */
	private void PostCode() {

		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Kind", "0");
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("Fun", "findpwd");
		params.add("UserId",
				MySharedPreference.get("userid", "-1",
						getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "PostCode"
				+ params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						dismissDialog();

						// new String(byte[]) decodes the body with the platform default charset.
						String result = new String(arg2);
						try {
							JSONObject root = new JSONObject(result);
							// Status is read as a string and parsed to an int; 10000 is the only
							// value treated as success.
							int errorcode = Integer.parseInt(root
									.getString("Status"));
							// getString throws JSONException when Data is missing, so such a reply
							// skips the switch and shows no toast.
							root.getString("Data");
							switch (errorcode) {
							case 10000:

								startTimer();
								break;

							default:

								showToast(root.getString("Message"));

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// Every transport or HTTP error gets the same generic busy message.
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}

	/**
	 * Same request as PostCode, but with Fun "ModifyPwdByPhone" and an empty default userid; the
	 * reply is handled the same way.
	 */
	private void PostCode2() {

		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Kind", "0");
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("Fun", "ModifyPwdByPhone");
		params.add("UserId", MySharedPreference.get("userid", "",
				getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "PostCode"
				+ params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						dismissDialog();

						String result = new String(arg2);
						try {
							JSONObject root = new JSONObject(result);
							int errorcode = Integer.parseInt(root
									.getString("Status"));
							root.getString("Data");
							switch (errorcode) {
							case 10000:

								startTimer();
								break;

							default:

								showToast(root.getString("Message"));

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}

	/**
	 * Checks the code for the find-password flow with a GET whose path holds the phone, the typed
	 * code and "findpwd"; params stays empty, so the data travels only in the URL.
	 */
	private void GetUserInforByPhone() {

		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "GetUserInfoByPhone"
				+ params.toString());
		client.get(AppConfig.Account_URL + "GetUserInfoByPhone/"
				+ getIntent().getExtras().getString("phone") + "/"
				+ et_code.getText().toString() + "/" + "findpwd", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						dismissDialog();

						String result = new String(arg2);
						try {
							JSONObject root = new JSONObject(result);
							int errorcode = Integer.parseInt(root
									.getString("Status"));

							switch (errorcode) {
							case 10000:
								// Here Data is an object; its UserId replaces the stored userid
								// that PostCode and PostCode2 read.
								JSONObject data = root.getJSONObject("Data");
								System.out.println(">>>>>>>>"
										+ root.getString("Message"));
								MySharedPreference.save("userid",
										data.getString("UserId"),
										getApplicationContext());
								Intent in = new Intent(getApplicationContext(),
										ForgetPwdActivity.class);
								in.putExtra("type", type);
								// Unlike VerifyCodeModifyPwdByPhone, this path leaves the current
								// screen open under ForgetPwdActivity.
								startActivity(in);
								break;

							default:

								showToast(root.getString("Message"));

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}

	/**
	 * Checks the code for the bind-phone flow by posting Phone and vCode; on Status 10000 it opens
	 * ForgetPwdActivity and closes this screen.
	 */
	private void VerifyCodeModifyPwdByPhone() {

		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("vCode", et_code.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		// the parameters carry the verification code, so they are not logged
		System.out.println(AppConfig.Account_URL + "VerifyCodeModifyPwdByPhone");
		client.post(AppConfig.Account_URL + "VerifyCodeModifyPwdByPhone",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

						dismissDialog();

						String result = new String(arg2);
						try {
							JSONObject root = new JSONObject(result);
							int errorcode = Integer.parseInt(root
									.getString("Status"));

							switch (errorcode) {
							case 10000:

								System.out.println(">>>>>>>>"
										+ root.getString("Message"));
								Intent in = new Intent(getApplicationContext(),
										ForgetPwdActivity.class);
								in.putExtra("type", type);
								startActivity(in);
								finish();
								break;

							default:

								showToast(root.getString("Message"));

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}
}
