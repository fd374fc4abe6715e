/*
 * Binds an Alipay account to the signed-in user through a code-verified request. On start it reads
 * the device's Wi-Fi address and shows the stored phone number. Tapping the get-code view posts a
 * code request for that number, and a success starts a 60-second countdown that disables the view.
 * The confirm button checks the three fields, then posts the account, name, code and address along
 * with values read from MySharedPreference. A successful bind stores the account and name locally
 * and shows a popup that either leads to WithdrawalsActivity or closes the screen.
 */
package com.alvatix.rebate.five;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

public class BindAlipayActivity extends HY_BaseEasyActivity{
	
	@ViewInject(R.id.et_code) EditText et_code;
	@ViewInject(R.id.et_men) EditText et_men;
	@ViewInject(R.id.et_name) EditText et_name;
	@ViewInject(R.id.tv_statement) TextView tv_statement;
	@ViewInject(R.id.tv_getcode) private TextView tv_getcode;
	private PopupWindow pw_bindphone;
	private PopupWindow pw_sccess;
	/**
	 * Dotted Wi-Fi address filled in by HY_init and sent as the Ip parameter by BindZfb; it stays
	 * empty if HY_init has not run.
	 */
	String ip="";

	
	/**
	 * Gives the base class this instance and the layout resource it should use for the screen.
	 */
	public BindAlipayActivity() {
		super.activity=this;
		HY_R_layout_id=R.layout.activity_bindalipay;
	}
	
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		WifiManager wifiManager = (WifiManager) getApplication().getSystemService(Context.WIFI_SERVICE);  
		  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		int ipAddress = wifiInfo.getIpAddress();  
		ip = intToIp(ipAddress);
		// Shows the number kept under userphone, which is the same value PostCode sends, or -1
		// when none is stored.
		tv_statement.setText("验证码已发送至您的手机："+MySharedPreference.get("userphone", "-1",
				getApplicationContext()));
	}
	
	/*
	 * 获取ip地址
	 */

	private String intToIp(int ipInt) {
		// The lowest byte of the int is the first part of the address, so each byte is shifted
		// down and masked. For 0x0100A8C0 the parts are 0xC0, 0xA8, 0x00 and 0x01, giving
		// 192.168.0.1. The mask also drops the sign bits that >> copies in when the int is
		// negative.
		return new StringBuilder().append(((ipInt) & 0xFF)).append(".")
				.append(((ipInt >> 8) & 0xFF)).append(".")
				.append(((ipInt >> 16) & 0xFF)).append(".")
				.append((ipInt >> 24) & 0xFF).toString();

	}
	@OnClick({R.id.b_ok})
	public void okOnClick(View view) {
		// Fields are checked in the order account, name, code, and only the first empty one is
		// reported; text made only of spaces counts as filled.
		if (et_men.getText().toString().equals("")) {
			showToast("请输入支付宝账号");
		} else if (et_name.getText().toString().equals("")) {
			showToast("请输入姓名");
		}else if (et_code.getText().toString().equals("")) {
			showToast("请输入验证码");
		}else {
			BindZfb();
		}
	}

	@OnClick(R.id.tv_getcode)
	public void getcodeOnClick(View view) {
		PostCode();
	}
	
	

	/**
	 * Null until the first successful code request, and each later success replaces it with a new
	 * countdown; onDestroy cancels it only when it is set.
	 */
	private MyCountDownTimer timer;

	private void startTimer() {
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

	/**
	 * Runs for the given time with one tick per interval. While it runs the get-code view is grey
	 * and disabled, so no new code request can be sent until onFinish.
	 */
	private class MyCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture 总倒计时的时间
		 * @param countDownInterval 间隔的时间 
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Shows the full time at once, here 60000 / 1000 = 60s, before the first tick arrives.
			tv_getcode.setText(millisInFuture / 1000 + "s");
			tv_getcode.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_getcode.setEnabled(false); 
		}

		/**
		 * 每隔一段时间会回调该方法
		 * @param millisUntilFinished
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,980 ms left is shown as 59s.
			tv_getcode.setText(millisUntilFinished / 1000 + "s"); 				
		}

		@Override
		public void onFinish() {
			// Re-enables the view with its normal colour and a retry label.
			tv_getcode.setText("重获验证码");
			tv_getcode.setTextColor(getResources().getColor(R.color.bg_title));
			tv_getcode.setEnabled(true); 
		}
	}
	
	
	private void BindZfb() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		// User id, nickname and phone come from the stored login values, with -1 as the default.
		// Account, name and code come from the fields that okOnClick has already checked.
		params.add("UserId", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1",
				getApplicationContext()));
		params.add("Source", "3");
		params.add("ZfbAccount", et_men.getText().toString());
		params.add("ZfbName", et_name.getText().toString());
		params.add("Phone", MySharedPreference.get("userphone", "-1",
				getApplicationContext()));
		params.add("VCode", et_code.getText().toString());
		params.add("Ip", ip);
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.Account_URL + "BindZfb" + params.toString());
		client.post(AppConfig.Account_URL + "BindZfb", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						System.out.println("----44----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// Only status 10000 counts as success; any other status shows the
							// server's Message.
							switch (Status) {
							case 10000:
								// The bound account and name are kept under ZfbAccount and ZfbName
								// before the popup opens.
								MySharedPreference.save("ZfbAccount", et_men.getText().toString(),
										getApplicationContext());
								MySharedPreference.save("ZfbName", et_name.getText().toString(),
										getApplicationContext());
								showPopupWindow1();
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

	private void PostCode() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		// Requests the code for the stored phone, not for anything typed on this screen. The
		// countdown starts only on status 10000, so a failure leaves the view active for another
		// try.
		params.add("Kind","0");
		params.add("Phone", MySharedPreference.get("userphone", "-1",
				getApplicationContext()));
		params.add("Fun",  "BindZfb");
		params.add("UserId",  MySharedPreference.get("userid", "", getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL+"PostCode"+params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						System.out.println(">>result>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							jsonObject.getString("Data");
							switch (Status) {
							case 10000:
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
	 * 绑定成功后弹出提示信息
	 */

	private void showPopupWindow1() {
		// The popup is built once and reused, so its click listeners are attached only on the
		// first success.
		if(pw_sccess==null){
			View v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popup_queryorder, null);
			pw_sccess = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_content.setText("设置成功！");
			Button b_ok = (Button) v.findViewById(R.id.b_ok);
			b_ok.setText("我知道了");
			b_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the withdrawals screen but leaves this one open underneath; the close
					// icon instead finishes this screen.
					pw_sccess.dismiss();
					Intent intent=new Intent(getApplicationContext(),WithdrawalsActivity.class);
					startActivity(intent);
				}
			});
			v.findViewById(R.id.iv_dismiss).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw_sccess.dismiss();
					finish();
				}
			});
		}
		// Background and focus are applied again on each show. The popup is centred over ll_main,
		// which must be part of this screen's layout.
		pw_sccess.setBackgroundDrawable(new BitmapDrawable());
		pw_sccess.setFocusable(true);
		pw_sccess.showAtLocation((View) findViewById(R.id.ll_main),Gravity.CENTER, 0, 0);
	}
}
