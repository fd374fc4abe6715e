/*
 * Shows the user's point balance and income and spending totals, loaded once when the screen
 * initialises, and handles the withdraw button. Withdrawal first checks the stored phone number:
 * when it is absent or the text "null" a bind-phone popup appears. Otherwise the server is asked
 * whether an Alipay account is bound; status 10000 opens TiXianActivity, any other status shows a
 * bind-Alipay popup. The extras sent to TiXianActivity come from the fields filled by
 * GetMyJfbInfo, so before that request succeeds they are empty strings. Each popup is built on
 * first use and reused afterwards.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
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

public class JiFenBaoActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_jifenbao)
	private TextView tv_jifenbao;
	@ViewInject(R.id.tv_value)
	private TextView tv_value;
	@ViewInject(R.id.tv_todayprofit)
	private TextView tv_todayprofit;
	@ViewInject(R.id.tv_todaypay)
	private TextView tv_todaypay;
	@ViewInject(R.id.tv_monthprofit)
	private TextView tv_monthprofit;
	@ViewInject(R.id.tv_monthpay)
	private TextView tv_monthpay;
	@ViewInject(R.id.tv_accumlate)
	private TextView tv_accumlate;
	/**
	 * Filled from the info response and persisted to shared preferences; empty until that response
	 * arrives.
	 */
	String ZfbAccount = "";
	String ZfbName = "";

	/**
	 * Balance and its money value as returned by the server, used for display and forwarded
	 * unchanged to the withdraw screen.
	 */
	String MyJfb = "";
	String MyJfbToRMB = "";
	/**
	 * Created lazily, one per binding prompt, and reused on later clicks.
	 */
	PopupWindow pw_withdraw, pw_withdraw1;

	public JiFenBaoActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_jifenbao;
	}

	// 积分宝明细
	@OnClick(R.id.tv_detail)
	public void incomedetailsOnClick(View v) {
		mStartActivity(JFBRecordActivity.class);
	}

	// 提现
	@OnClick(R.id.b_withdraw)
	public void tixianOnClick(View v) {
		// "-1" is the default when no phone is stored; the literal text "null" is treated the same
		// way.
		if (MySharedPreference.get("userphone", "-1", getApplicationContext()).equals("-1")
				|| MySharedPreference.get("userphone", "-1", getApplicationContext()).equals("null")) {
			showPopupWindow(v);// 弹窗去绑定手机
		} else {
			// This request shows no progress dialog of its own, though its callbacks dismiss one.
			CheckAlipayIsBind();
		}

	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {

		GetMyJfbInfo();
	}

	// 读取我的积分宝信息
	private void GetMyJfbInfo() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.addHeader("sign", AppConfig.Sign);// 添加签名
		System.out.println(
				">>>>>" + AppConfig.MemberController_URL + "GetMyJfbInfo" + params.toString());
		// The user id is appended as a path segment; the params object stays empty.
		client.get(
				AppConfig.MemberController_URL + "GetMyJfbInfo/"
						+ MySharedPreference.get("userid", "-1", getApplicationContext()),
				params, new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>>result>>>" + result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:
								JSONObject Data = jsonObject
										.getJSONObject("Data");
								MyJfb = Data.getString("MyJfb");
								MyJfbToRMB = Data.getString("MyJfbToRMB");
								tv_jifenbao.setText(MyJfb + "集分宝");
								tv_value.setText("价值：约" + MyJfbToRMB + "元");
								tv_todayprofit.setText("+"
										+ Data.getString("TodayIncome"));
								tv_todaypay.setText("-"
										+ Data.getString("TodayOutcome"));
								tv_monthprofit.setText("+"
										+ Data.getString("MonthIncome"));
								tv_monthpay.setText("-"
										+ Data.getString("MonthOutcome"));
								ZfbName = Data.getString("ZfbName");
								ZfbAccount = Data.getString("ZfbAccount");
								// Account name and number are stored under keys matching the
								// response field names.
								MySharedPreference.save("ZfbName", ZfbName,
										getApplicationContext());
								MySharedPreference.save("ZfbAccount",
										ZfbAccount, getApplicationContext());

								tv_accumlate.setText("您已累计获得返利"
										+ Data.getString("TotalFanLi") + "集分宝");
								// ------------textview变颜色
								SpannableString ss1 = new SpannableString(
										tv_jifenbao.getText());
								// Shrinks the last three characters, the unit suffix appended
								// above, to half size so the number stands out.
								ss1.setSpan(new RelativeSizeSpan((float) 0.5), ss1
										.length() - 3, ss1.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_jifenbao.setText(ss1);

								SpannableString ss = new SpannableString(
										tv_accumlate.getText());
								// The fixed prefix is eight characters and the suffix three, so
								// only the TotalFanLi value is coloured; e.g. value "120" gives
								// length 14 and a span from 8 to 11.
								ss.setSpan(new ForegroundColorSpan(
										getResources().getColor(
												R.color.ziti_red_01)), 8, ss
										.length() - 3,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_accumlate.setText(ss);

								break;

							default:
								showToast(jsonObject.getString("Message"));
								break;
							}
						} catch (JSONException e) {
							// A malformed response only logs the trace; no toast appears and the
							// dialog is still dismissed below.
							e.printStackTrace();
						}

						dismissDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] responseBody, Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	// 验证支付宝账号是否被绑定
	private void CheckAlipayIsBind() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		client.addHeader("sign", AppConfig.Sign);// 添加签名
		System.out
				.println("--333----" + AppConfig.Account_URL + "CheckAlipayIsBind" + params.toString());
		client.post(AppConfig.Account_URL + "CheckAlipayIsBind", params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				dismissDialog();
				String result = new String(responseBody);
				System.out.println("----44----" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:

						// Withdrawal is opened only after the server confirms a bound account,
						// passing the balance and account details loaded earlier.
						Intent intent = new Intent(getApplicationContext(), TiXianActivity.class);
						intent.putExtra("MyJfb", MyJfb);
						intent.putExtra("MyJfbToRMB", MyJfbToRMB);
						intent.putExtra("ZfbAccount", ZfbAccount);
						intent.putExtra("ZfbName", ZfbName);
						startActivity(intent);

						break;

					default:
						// Any status other than 10000, not only an unbound account, shows the
						// bind-Alipay prompt anchored on the balance view.
						showPopupWindow1(tv_jifenbao);// 跳去绑定支付宝
						break;
					}
				} catch (JSONException e) {
					// A response that cannot be parsed leaves the screen unchanged with no
					// message.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody, Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

	// ------------------------弹框去绑定手机-----------------------------------
	private void showPopupWindow(View v) {
		// Reuses the withdraw-success layout with new button text and title and the date hidden;
		// built only on the first call.
		if (pw_withdraw == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_withdrawsuccess,
					null);
			pw_withdraw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Button b_know = (Button) view.findViewById(R.id.b_know);
			b_know.setText("去绑定");
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("请先绑定手机");
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_date.setVisibility(View.GONE);
			View iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_withdraw.dismiss();
				}
			});
			b_know.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens phone binding, then closes the prompt so it is hidden when the user
					// returns.
					mStartActivity(BindPhoneActivity.class);
					pw_withdraw.dismiss();
				}
			});
		}
		// The window fills the screen and is centred; the anchor view only supplies the window to
		// attach to.
		pw_withdraw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	// ------------------------弹框去绑定支付宝-----------------------------------
	private void showPopupWindow1(View v) {
		// Same lazy pattern as the phone prompt but with a separate instance, so both prompts keep
		// their own text and handlers.
		if (pw_withdraw1 == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_withdrawsuccess,
					null);
			pw_withdraw1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Button b_know = (Button) view.findViewById(R.id.b_know);
			b_know.setText("去绑定");
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("请先绑定支付宝");
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_date.setVisibility(View.GONE);
			View iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_withdraw1.dismiss();
				}
			});
			b_know.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens Alipay binding and closes this prompt.
					mStartActivity(BindAlipayActivity.class);
					pw_withdraw1.dismiss();
				}
			});
		}
		pw_withdraw1.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
