/*
 * Shows the current user's receiver addresses in a list. HY_init binds an adapter to addresslist,
 * sets the empty view and requests GetReceiverAddressList with the stored userid. On Status 10000
 * the parsed list replaces the contents of addresslist and the adapter redraws; any other status
 * shows the server's Message. A progress dialog covers the request and is closed on both success
 * and failure.
 */
package com.alvatix.rebate.five;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.AddressBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.AddressManagementAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理：列出用户的收货地址，默认地址带标记
 */
public class AddressManagementActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.lv_address)
	private ListView lv_address;
	@ViewInject(R.id.tv_noaddress)
	private TextView tv_noaddress;

	private AddressManagementAdapter adapter;
	/**
	 * The adapter holds this same list object, so the list is only cleared and refilled, never
	 * reassigned.
	 */
	ArrayList<AddressBean> addresslist = new ArrayList<AddressBean>();

	public AddressManagementActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_addressmanagement;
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
		adapter = new AddressManagementAdapter(activity, addresslist);
		lv_address.setAdapter(adapter);
		// tv_noaddress is shown while the list is empty: before the first answer, and after a
		// failed or empty one.
		lv_address.setEmptyView(tv_noaddress);
		GetReceiverAddressList();
	}

	// 获取收货地址列表
	private void GetReceiverAddressList() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		// A missing stored userid falls back to "-1", which is then sent as the last path segment.
		client.get(AppConfig.MemberController_URL + "GetReceiverAddressList/" + MySharedPreference.get("userid", "-1", getApplicationContext()), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Status arrives as text and is parsed to an int before the switch.
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<AddressBean>>() {
						}.getType();
						ArrayList<AddressBean> list = gson.fromJson(jsonObject.getString("Data"), type);
						// Clearing and then adding in place keeps the adapter's reference valid.
						// Three addresses from the server replace whatever rows were shown before.
						addresslist.clear();
						addresslist.addAll(list);
						adapter.notifyDataSetChanged();
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					// A malformed body only prints the trace; the list keeps its previous contents
					// and no toast is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Any transport or HTTP error closes the dialog and shows a generic busy message.
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

}
