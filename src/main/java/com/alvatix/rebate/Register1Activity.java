/*
 * Second registration step. The phone number and password arrive as the "phone" and "pass" extras.
 * On start it requests an SMS code (PostCode) and records the Wi‑Fi IPv4 address. "Next" sends the
 * typed code to VerifyPostCode, and only a 10000 status from that call leads to Register. Register
 * submits the account and shows a popup that leads to LoginActivity. Each request shows the
 * progress dialog and dismisses it in both callbacks. A successful code request starts a 60-second
 * countdown that keeps the resend link disabled.
 */
package com.alvatix.rebate;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class Register1Activity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_getcode)
	private TextView tv_getcode;
	PopupWindow pw_exchange;

	public Register1Activity() {
		activity = this;

		HY_R_layout_id = R.layout.activity_register1;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@OnClick(R.id.tv_getcode)
	public void getcodeOnClick(View view) {

		PostCode();
	}

	@OnClick(R.id.b_next)
	public void nextOnClick(View view) {
		VerifyPostCode();
	}

	@OnClick(R.id.iv_back)
	public void back(View view) {
		finish();
	}

	/**
	 * Filled in HY_init and sent as RegIp by Register.
	 */
	String ip = "";

	@Override
	protected void HY_init() {
		// Assumes the intent carries extras; getExtras() is dereferenced directly here and in
		// every request.
		tv_phone.setText("验证码已发送至手机号："
				+ getIntent().getExtras().getString("phone"));
		PostCode();

		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		ip = intToIp(ipAddress);
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Drives the resend link: it is disabled and greyed at construction, counts down each tick,
	 * and is restored when the timer finishes.
	 */
	private class MyCountDownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            表示以毫秒为单位 倒计时的总数
		 * 
		 *            例如 millisInFuture=1000 表示1秒
		 * 
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick 方法
		 * 
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 * 
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Shows the full time before the first tick; 60000/1000 gives "60s".
			tv_getcode.setText(millisInFuture / 1000 + "s");
			tv_getcode.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_getcode.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division truncates, so 59,400 ms remaining shows "59s".
			tv_getcode.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			tv_getcode.setText("重获验证码");
			tv_getcode.setTextColor(getResources()
					.getColor(R.color.bg_title));
			// Re-enabling lets a click reach getcodeOnClick and request a new code.
			tv_getcode.setEnabled(true);
		}

	}

	/**
	 * Holds the most recently started timer so onDestroy can cancel it.
	 */
	private MyCountDownTimer mc;

	/**
	 * 倒计时方法
	 */
	private void startTimer() {
		mc = new MyCountDownTimer(60000, 1000);
		mc.start();// 启动倒计时
	}

	@Override
	protected void onDestroy() {
		// A running countdown would go on updating the views of the finished screen.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 */
	private void PostCode() {
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// Fixed form fields sent with the phone number. The sign header below comes from
		// AppConfig.Sign.
		params.add("Kind", "0");
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("Fun", "Register");
		params.add("UserId", "0");
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "PostCode"
				+ params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// The body is decoded with the platform default charset. A missing
						// "Status" or "Data" key throws JSONException, which is only printed, so
						// no toast appears.
						String result = new String(arg2);

						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							jsonObject.getString("Data");
							switch (Status) {
							// The countdown starts only after the server answers 10000. Any other
							// status shows the server's Message and leaves the link enabled.
							case 10000:
								System.out.println(">>验证码>>"+jsonObject.getString("Message"));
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
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});

	}

	/**
	 * 验证验证码
	 */
	private void VerifyPostCode() {
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("Kind", "0");
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("Fun", "Register");
		params.add("UserId", "0");
		// The typed code is sent as entered, even when empty; the server decides whether it
		// matches.
		params.add("code", et_code.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "VerifyPostCode"
				+ params.toString());
		client.post(AppConfig.Account_URL + "VerifyPostCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);

						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							jsonObject.getString("Data");
							switch (Status) {
							case 10000:
								// Registration follows immediately after a verified code, with no
								// further user action.
								Register();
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
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});

	}

	/**
	 * 提交注册
	 */
	private void Register() {
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Phone", getIntent().getExtras().getString("phone"));
		params.add("Password", getIntent().getExtras().getString("pass"));
		params.add("FriendId", "");
		// Always "yes" here, because RegisterActivity forwards to this screen only while its
		// agreement box is checked.
		params.add("Agreed", "yes");
		params.add("RegSource", "3");
		params.add("RegIp", ip);
		params.add("RegCity", "");
		params.add("RecordID", "");
		client.addHeader("sign", AppConfig.Sign);
		// 参数中含有密码，不打印
		System.out.println(AppConfig.Account_URL + "Register");
		client.post(AppConfig.Account_URL + "Register", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);

						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							jsonObject.getString("Data");
							switch (Status) {
							case 10000:
								showPopupWindow();
								break;
							default:
								showToast(jsonObject.getString("Message"));

								break;
							}
						} catch (JSONException e) {

							e.printStackTrace();
							// Unlike the two code requests, a parse error here also shows the busy
							// message.
							showToast("服务器繁忙");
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
	 * 弹出窗口
	 */
	private void showPopupWindow() {
		// The popup is built on first success and reused. It is filled from pop_gologin and shown
		// centred over ll_main.
		if (pw_exchange == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.pop_gologin, null);
			pw_exchange = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			tv_text.setText("注册成功！");
			View b_ok = view.findViewById(R.id.b_ok);
			b_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					// CLEAR_TOP clears any activities above an existing LoginActivity in the task
					// and brings it forward.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Saves "Regone" as "1" before this screen closes.
					MySharedPreference.save("Regone", "1",
							getApplicationContext());
					finish();
					pw_exchange.dismiss();
				}
			});
			View iv_dismiss = view.findViewById(R.id.iv_dismiss);
			iv_dismiss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Closing only hides the popup and leaves the user on this screen, where a
					// later success shows it again.
					pw_exchange.dismiss();
				}
			});
		}
		pw_exchange.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER,
				0, 0);
	}
}
