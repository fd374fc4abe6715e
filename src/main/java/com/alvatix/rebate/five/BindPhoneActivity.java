/*
 * Binds a phone number to the user in two requests. Tapping the get-code view posts a code request
 * for the number typed in et_phone, and status 10000 starts a 60-second countdown that disables
 * the view. The confirm button then posts that number together with the typed code. A successful
 * bind stores the number under userphone, the key BindAlipayActivity reads to show and request its
 * own code, and then closes the screen. Any other status shows the server's Message, and a network
 * failure shows a busy notice.
 */
package com.alvatix.rebate.five;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * 绑定手机号
 */
public class BindPhoneActivity extends HY_BaseEasyActivity{
	
	
	@ViewInject(R.id.b_ok) private Button b_ok;
	@ViewInject(R.id.et_code) private EditText et_code;
	@ViewInject(R.id.et_phone) private EditText et_phone;
	@ViewInject(R.id.tv_getcode) private TextView tv_getcode;
	@ViewInject(R.id.tv_phone) private TextView tv_phone;
	@ViewInject(R.id.rl_email) private RelativeLayout rl_email;
	
	/**
	 * Gives the base class this instance and the layout resource it should use for the screen.
	 */
	public BindPhoneActivity() {
		super.activity=this;
		HY_R_layout_id=R.layout.activity_bindphone;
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
	
	@OnClick({R.id.b_ok})
	public void okOnClick(View view) {
		// No field is checked here, so an empty phone or code is sent as it is and left to the
		// server to reject.
		BindPhone();
	}

	@OnClick(R.id.tv_getcode)
	private void getcode(View v) {
		PostCode();
	}


	/**
	 * Null until a code request succeeds; onDestroy cancels it only when it is set.
	 */
	private MyCountDownTimer my;

	private void startTimer() {
		my = new MyCountDownTimer(60 * 1000, 1000);
		my.start();
	}

	@Override
	protected void onDestroy() {
		// A running countdown would go on updating the views of the finished screen.
		if (my != null) {
			my.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The get-code view stays grey and disabled until onFinish. onTick shows the whole seconds
	 * left, so 59,980 ms is shown as 59s.
	 */
	private class MyCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture 总倒计时的时间
		 * @param countDownInterval 间隔的时间 
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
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
			tv_getcode.setText(millisUntilFinished / 1000 + "s"); 				
		}

		@Override
		public void onFinish() {
			tv_getcode.setText("重获验证码");
			tv_getcode.setTextColor(getResources().getColor(R.color.bg_title));
			tv_getcode.setEnabled(true); 
		}
	}
	
	private void PostCode() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Kind","0");
		// The code is requested for the typed number, and BindPhone reads et_phone again later, so
		// each request carries whatever the field holds at that moment.
		params.add("Phone", et_phone.getText().toString());
		params.add("Fun", "BindPhone");
		// The user id defaults to an empty string here, while the other requests default it to -1.
		params.add("UserId",  MySharedPreference.get("userid", "", getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL+"PostCode"+params.toString());
		client.post(AppConfig.Account_URL + "PostCode", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					jsonObject.getString("Data");
					switch (Status) {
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
	
	private void BindPhone() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Phone", et_phone.getText().toString());
		params.add("vCode", et_code.getText().toString());
		params.add("UserId",  MySharedPreference.get("userid", "", getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Account_URL+"BindPhone"+params.toString());
		client.post(AppConfig.Account_URL + "BindPhone", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					jsonObject.getString("Data");
					switch (Status) {
					case 10000:
						// Saving under userphone updates the number other screens read from
						// MySharedPreference before this screen closes.
						MySharedPreference.save("userphone", et_phone.getText().toString(),
								getApplicationContext());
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}
}
