/*
 * Checks an order number that the user types and shows the server's answer in a popup. The OK
 * button refuses empty input; otherwise PostCheckTbkOrderId posts the number together with user
 * details from preferences. A success reply that carries Data shows the server's Message, and any
 * other status shows a fixed hint, both through showPopupWindow. That popup is built once and has
 * its text replaced on each call.
 */
package com.alvatix.rebate.five;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class OrderQueryActivity extends HY_BaseEasyActivity {
	/**
	 * Created on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow pw_orderquery;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	/**
	 * Set to 1 after a success status and to 2 after any other status.
	 */
	int type = 1;

	public OrderQueryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_orderquery;
	}

	@OnClick(R.id.b_ok)
	public void okOnClick(View view) {
		// Only exact emptiness is refused; input made only of spaces is still posted.
		if (et_search.getText().toString().equals("")) {
			showToast("请输入查询订单");
		} else {
			PostCheckTbkOrderId();
		}
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_init() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Both popup buttons only dismiss it. The text is set on every call, so the reused window
	 * always shows the latest result.
	 */
	private void showPopupWindow(String content) {
		if (pw_orderquery == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_queryorder, null);
			pw_orderquery = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.findViewById(R.id.iv_dismiss).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_orderquery.dismiss();
				}
			});
			view.findViewById(R.id.b_ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_orderquery.dismiss();
				}
			});
		}
		TextView tv_content = (TextView) pw_orderquery.getContentView().findViewById(R.id.tv_content);
		tv_content.setText(content);
		pw_orderquery.setFocusable(true);
		pw_orderquery.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
	}

	private void PostCheckTbkOrderId() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Preference values default to "-1" when missing, and OrderNum is the search box's text as
		// typed.
		params.add("UserId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1", getApplicationContext()));
		params.add("ExpId", MySharedPreference.get("expid", "-1", getApplicationContext()));
		params.add("OrderNum", et_search.getText().toString());
		params.add("IP", MySharedPreference.get("ip", "-1", getApplicationContext()));

		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.MemberController_URL + "PostCheckTbkOrderId?" + params.toString());
		// AsyncHttpClient sends these params as the POST body; the URL itself ends in a bare "?".
		client.post(AppConfig.MemberController_URL + "PostCheckTbkOrderId?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							switch (Status) {
							case 10000:
								// fails the parse when a success lacks Data
								jsonObject.getString("Data");
								// Reached only after Data was present, since a missing Data throws
								// before this.
								type = 1;
								showPopupWindow(jsonObject.getString("Message"));
								break;
							default:
								// Any non-success status shows the fixed hint in the popup rather
								// than the server's Message.
								type = 2;
								showPopupWindow("亲，请在下单后10分钟查询订单或重新确认订单号!");
								break;
							}
						} catch (JSONException e) {
							// A malformed reply or a success without Data shows no popup; the
							// loading dialog is still dismissed below.
							e.printStackTrace();
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

						dismissDialog();
						// A network or HTTP failure gives a toast instead of the popup and leaves
						// type unchanged.
						showToast("服务器繁忙");
					}
				});
	}
}
