/*
 * Withdrawal form that receives the points balance, its cash value and the payout account from
 * WithdrawalsActivity as intent extras, shows them with the account name masked, and submits an
 * amount plus verification code to PostRetrieveOrder. The code button calls PostCode; a success
 * there starts a 60-second MyCountDownTimer that disables the button and shows the remaining
 * seconds, and onDestroy cancels it. The device's Wi-Fi IPv4 address is read once in HY_init and
 * sent with the order. A success status opens a full-screen popup whose "我知道了" button closes this
 * screen.
 */
package com.alvatix.rebate.five;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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

/**
 * 提现
 * 
 * 
 */
public class TiXianActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_fee)
	EditText et_fee;
	@ViewInject(R.id.et_code)
	EditText et_code;
	@ViewInject(R.id.tv_statement)
	TextView tv_statement;

	@ViewInject(R.id.tv_jifenbao)
	TextView tv_jifenbao;

	@ViewInject(R.id.tv_accout)
	TextView tv_accout;

	@ViewInject(R.id.tv_value)
	TextView tv_value;

	@ViewInject(R.id.b_code)
	Button b_code;
	private PopupWindow pw_withdraw;// 提现成功的弹窗

	/**
	 * These four strings hold the extras read in HY_init; they stay empty until then.
	 */
	String MyJfb = "";

	String MyJfbToRMB = "";
	String ZfbAccount = "";
	String ZfbName = "";
	String ip = "";
	private MyCountDownTimer timer;

	public TiXianActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_tixian;
	}

	/**
	 * Only empty text is rejected, the amount being checked before the code; any other input,
	 * non-numeric text included, is sent as typed.
	 */
	@OnClick(R.id.b_ok)
	public void okOnClick(View v) {
		if (!"".equals(et_fee.getText().toString())) {
			if (!"".equals(et_code.getText().toString())) {
				PostRetrieveOrder();
			} else {
				showToast("验证码不能为空");
			}
		} else {
			showToast("请输入提现金额");
		}
	}

	/**
	 * Every tap sends a new code request. The button is disabled only once a success reply starts
	 * the timer, so taps made before the reply arrives each send a request.
	 */
	@OnClick(R.id.b_code)
	public void OnClick(View v) {
		PostCode();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		WifiManager wifiManager = (WifiManager) this.getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		ip = intToIp(ipAddress);
		// getExtras() must return a bundle with these four keys; WithdrawalsActivity.tixian always
		// puts all four.
		ZfbAccount = getIntent().getExtras().getString("ZfbAccount");
		ZfbName = getIntent().getExtras().getString("ZfbName");
		MyJfb = getIntent().getExtras().getString("MyJfb");
		MyJfbToRMB = getIntent().getExtras().getString("MyJfbToRMB");

		tv_jifenbao.setText(MyJfb);
		// Drops the first character and masks it with "*": "ABC" becomes "*BC". An empty name (no
		// account bound yet) stays empty. ZfbName must be non-null.
		String maskedName = ZfbName.length() > 0 ? "*" + ZfbName.substring(1, ZfbName.length()) : "";
		tv_accout.setText(maskedName + "/支付宝/" + ZfbAccount);
		tv_value.setText("价值：约" + MyJfbToRMB + "元");
		// Shows the stored phone number, or "-1" when none is stored.
		tv_statement.setText("验证码已发送至您的手机："
				+ MySharedPreference.get("userphone", "-1",
						getApplicationContext()));

	}

	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 提现成功
	 */
	private void showPopupWindow() {
		// The popup is inflated once and reused on later successes.
		if (pw_withdraw == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popup_withdrawsuccess, null);
			// MATCH_PARENT in both directions makes the popup cover the whole window.
			pw_withdraw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// 关闭按钮
			view.findViewById(R.id.iv_delete).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The close icon only hides the popup and leaves the user on the form.
							pw_withdraw.dismiss();
						}
					});

			// 我知道了
			view.findViewById(R.id.b_know).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The confirm button closes this screen and the popup.
							finish();
							pw_withdraw.dismiss();
						}
					});

		}
		// showAtLocation needs an anchor view attached to this window; ll_main serves as the
		// anchor, centred with no offset.
		pw_withdraw.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER,
				0, 0);// 显示
	}

	/**
	 * Sends the user id and nickname from preferences ("-1" when missing), the fixed Source "3",
	 * the Wi-Fi address, the typed amount as Treasure and the typed code as VCode.
	 */
	private void PostRetrieveOrder() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("Source", "3");
		params.add("Ip", ip);
		params.add("Treasure", et_fee.getText().toString());
		params.add("NickName", MySharedPreference.get("nickname", "-1",
				getApplicationContext()));
		params.add("VCode", et_code.getText().toString());

		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----"+AppConfig.MemberController_URL + "PostRetrieveOrder");
		client.post(AppConfig.MemberController_URL + "PostRetrieveOrder",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println("----44----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));

							// Only status 10000 opens the popup, but the server's Message is shown
							// as a toast for every parsed reply, success included.
							switch (Status) {
							case 10000:
								showPopupWindow();

								break;

							default:

								break;
							}
							showToast(jsonObject.getString("Message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						// A network error or error status shows a toast and leaves the form filled
						// in.
						showToast("服务器繁忙");
					}
				});

	}

	private void PostCode() {

		// The progress dialog shown here is dismissed by both callbacks.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Asks for a code for the stored phone with Kind "0" and Fun "withdrawapply"; UserId
		// defaults to "" here rather than "-1".
		params.add("Kind", "0");
		params.add("Phone", MySharedPreference.get("userphone", "-1",
				getApplicationContext()));
		params.add("Fun", "withdrawapply");
		params.add("UserId", MySharedPreference.get("userid", "",
				getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL + "PostCode"
				+ params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>result>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));

							switch (Status) {
							case 10000:
								// A code is sent only after success, so the button is locked only
								// then; other statuses show the server's Message and leave it
								// enabled.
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * 60000 ms counted down in 1000 ms steps, so the button starts at "60s" and is re-enabled
	 * after one minute. Every call creates and starts a new timer object.
	 */
	private void startTimer() {
		// 时间等待倒数计时器
		timer = new MyCountDownTimer(60000, 1000);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// A countdown still running would keep updating this closed screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 专属类，解决时间等待的问题
	 * 
	 */
	private class MyCountDownTimer extends CountDownTimer {
		/**
		 * The label and the disabled state are set at construction, so the button changes before
		 * the first tick arrives.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			b_code.setText(millisInFuture / 1000 + "s");
			b_code.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms remaining shows as "59s".
			b_code.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// When the countdown ends the button becomes usable again with the "重获验证码" label.
			b_code.setText("重获验证码");
			b_code.setEnabled(true);
		}
	}

}
