/*
 * Lets the user view and edit one free-text contact entry kept on the server. HY_init fetches the
 * current value with a GET whose path ends in the stored user id, and fills et_infor on status
 * 10000. The header's right control posts the edited text with the user id and closes the screen
 * once the server reports success. Any other status shows the server's Message, and a network
 * failure shows a busy notice.
 */
package com.alvatix.rebate.five;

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

public class ContactInforActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_infor) private EditText et_infor;
	
	/**
	 * Gives the base class this instance and the layout resource it should use for the screen.
	 */
	public ContactInforActivity() {
		super.activity=this;
		HY_R_layout_id=R.layout.activity_contactinfor;
	}
	
	@Override
	public void HY_initWidgetAction() {
		

	}

	@Override
	public void HY_initLayoutParams() {
		
	}



	@Override
	protected void HY_init() {
		// Loading starts as soon as the screen is set up, so anything typed before the response
		// arrives is replaced by the fetched value.
		GetContactInformation();
	}
	
	@OnClick(R.id.head_right)
	public void head_rightOnClick(View view) {
		SaveContactInformation();
	}
	
	//获取联系方式	
	private void GetContactInformation() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL+"GetContactInformation/"+MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		// The user id is part of the path rather than a parameter, so with no stored id the path
		// ends in -1, and the params object stays empty.
		client.get(AppConfig.MemberController_URL + "GetContactInformation/"+ MySharedPreference.get("userid", "-1",
				getApplicationContext()), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:
								// Only the ContactInfo string inside the Data object is used.
								JSONObject Data = jsonObject.getJSONObject("Data");
								et_infor.setText(Data.getString("ContactInfo"));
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
	/*
	 * 保存联系方式
	 */
	private void SaveContactInformation() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId",  MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		// Sends the field as it stands, including when it is empty.
		params.add("contactInfo", et_infor.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL+"SaveContactInformation?"+params.toString());
		client.post(AppConfig.MemberController_URL + "SaveContactInformation?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							// On success the server's Message is shown and the screen closes; any
							// other status keeps the screen open for another try.
							case 10000:
								showToast(jsonObject.getString("Message"));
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
