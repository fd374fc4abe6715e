/*
 * Loads the user's points balance, its cash value and the bound payout account from GetMyJfbInfo
 * when the screen starts, and shows the account and the masked name in two text fields. The loaded
 * values are kept in fields and handed to TiXianActivity as extras when submit is tapped; the edit
 * button opens BindAlipayActivity. Until a success reply arrives the fields stay "", so submitting
 * earlier passes empty strings on.
 */
package com.alvatix.rebate.five;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * 参与提现
 * 
 */
public class WithdrawalsActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_men)
	private EditText et_men;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	/**
	 * Copied from the Data object of a successful GetMyJfbInfo reply and forwarded as extras by
	 * tixian.
	 */
	String MyJfb = "";
	String MyJfbToRMB = "";
	String ZfbAccount = "";
	String ZfbName = "";

	public WithdrawalsActivity() {
		this.activity = this;
		this.HY_R_layout_id = R.layout.activity_withdrawals;
	}

	@OnClick(R.id.rl_back)
	public void back(View view) {
		finish();
	}

	/**
	 * Opens the binding screen. GetMyJfbInfo is called only from HY_init, so nothing here reloads
	 * the account when that screen closes.
	 */
	@OnClick(R.id.b_edit)
	public void edit(View view) {
		Intent intent = new Intent(getApplicationContext(),
				BindAlipayActivity.class);

		startActivity(intent);
	}

	@OnClick(R.id.bt_submit)
	public void tixian(View view) {
		// Passes the values as they stand now; TiXianActivity reads these four keys from its
		// extras in HY_init.
		Intent intent = new Intent(getApplicationContext(),
				TiXianActivity.class);
		intent.putExtra("ZfbAccount", ZfbAccount);
		intent.putExtra("ZfbName", ZfbName);
		intent.putExtra("MyJfb", MyJfb);
		intent.putExtra("MyJfbToRMB", MyJfbToRMB);

		startActivity(intent);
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

	/**
	 * 查看兑换积分宝
	 */
	private void GetMyJfbInfo() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.addHeader("sign", AppConfig.Sign);

		System.out.println(">>>>>" + AppConfig.MemberController_URL
				+ "GetMyJfbInfo" + params.toString());
		// A GET request with the stored user id appended to the path ("-1" when none is stored);
		// params stays empty and only the sign header is added.
		client.get(
				AppConfig.MemberController_URL + "GetMyJfbInfo/"
						+ MySharedPreference.get("userid", "-1", getApplicationContext()),
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// On 10000 the four strings are read from Data. If Data or any key is
							// missing, getString throws, the catch only logs it, and fields read
							// before the failure keep their new values while the rest keep their
							// old ones.
							switch (Status) {
							case 10000:

								JSONObject Data = jsonObject
										.getJSONObject("Data");
								MyJfb = Data.getString("MyJfb");
								MyJfbToRMB = Data
										.getString("MyJfbToRMB");
								ZfbAccount = Data.getString("ZfbAccount");
								ZfbName = Data.getString("ZfbName");
								et_men.setText(ZfbAccount);
								// Masks the first character as TiXianActivity does: "ABC" becomes
								// "*BC". An empty name (no account bound yet) stays empty.
								String maskedName = ZfbName.length() > 0 ? "*" + ZfbName.substring(1, ZfbName.length()) : "";
								et_name.setText(maskedName);
								break;
							default:
								// Any other status shows the server's Message text and leaves the
								// fields empty.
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
						// A network error or error status only shows a toast, so submit then
						// forwards empty values.
						dismissDialog();
						showToast("服务器繁忙");
					}
				});

	}

}
