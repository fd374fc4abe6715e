/*
 * Shows a paged list of the user's earlier suggestions and lets the user send a new one. HY_init
 * adds the list header, attaches the adapter and pull-to-refresh callbacks, then loads page 1.
 * GetSuggestion appends each returned page to DataList and keeps the parsed page bean in
 * uggestionbean, which the footer callback reads to pick the next page. A header pull, or a
 * successful PutSuggestion, clears DataList, drops uggestionbean and reloads from page 1. The
 * Wi-Fi address is read once in HY_init and sent with each new suggestion.
 */
package com.alvatix.rebate.five;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.SuggestionItem;
import com.alvatix.rebate.Bean.UggestionBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.FeedBackAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.lv_feekback)
	private ListView lv_feekback;
	RelativeLayout rl_title;
	@OnClick(R.id.ll_phone)
	public void phoneOnClick(View v) {
		mStartActivity(ContactInforActivity.class);
	}

	@OnClick(R.id.btn_send)
	public void sendOnClick(View v) {
		PutSuggestion();
	}

	@ViewInject(R.id.et_feedback)
	private EditText et_feedback;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	private ArrayList<HashMap<String, String>> list;
	private FeedBackAdapter adapter;
	private PullToRefreshView mPullToRefreshView;

	public FeedBackActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_feedback;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Inflates add_item as a list header and keeps its rl_title, so GetSuggestion can show it on
	 * page 1 and hide it on later pages.
	 */
	private void addTitle() {
		View view=LayoutInflater.from(activity).inflate(R.layout.add_item, null);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		lv_feekback.addHeaderView(view);
	}
	@Override
	protected void HY_init() {
		// The header goes in before setAdapter because older Android releases reject addHeaderView
		// on a ListView that already has an adapter.
		addTitle();
		// DataList is handed to the adapter, and each later change to DataList is followed by
		// notifyDataSetChanged.
		adapter =new FeedBackAdapter(FeedBackActivity.this, DataList);
		lv_feekback.setAdapter(adapter);
		GetSuggestion();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a one second delay, the header spinner closes and the paging state resets
				// so GetSuggestion fetches page 1. Clearing uggestionbean also makes a later
				// footer pull start from page 1 if this load fails.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						DataList.clear();
						adapter.notifyDataSetChanged();
						uggestionbean = null;
						pageIndex=1;
						GetSuggestion();
					}
				}, 1000);
			}
		});

		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
						// Without a successful load page 1 is requested again. More pages are
						// requested only while the page index from the last successful load
						// differs from its total page count; the next page follows that one.
						if(uggestionbean == null || !uggestionbean.getTotalPages().equals(uggestionbean.getPageIndex())){
							// For example, a last load with page index "2" of total "3" requests
							// page 3. With "3" of "3", the else branch only shows a toast.
							pageIndex = uggestionbean == null ? 1 : Integer.parseInt(uggestionbean.getPageIndex()) + 1;
							GetSuggestion();
						}else{
							showToast("已加载完毕");
						}

					}
				}, 1000);
			}
		});

		// The connection's IPv4 address is stored in ip for PutSuggestion. Until this runs, ip is
		// the empty string.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiinfo.getIpAddress();
		 ip = intToIp(ipAddress);
	}

	String ip="";
	private String intToIp(int ipAddress) {
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
				+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	}

	/**
	 * Page asked for by the next GetSuggestion call, starting at 1.
	 */
	private int pageIndex = 1;
	ArrayList<SuggestionItem> DataList =new ArrayList<SuggestionItem>();
	/**
	 * Bean from the last successful page. It is null before the first success and after each
	 * reset, which the footer callback treats as "load page 1".
	 */
	UggestionBean uggestionbean;
	/**
	 * Requests ten suggestions for pageIndex and the saved user id, which is "-1" when none is
	 * stored. The reply is handled asynchronously in the handler below.
	 */
	private void GetSuggestion() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
			params.add("userId",
					MySharedPreference.get("userid", "-1",getApplicationContext()));
		params.add("PageIndex", String.valueOf(pageIndex));
		params.add("PageSize", "10");
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL + "GetSuggestion"
				+ params.toString());
		client.get(AppConfig.MemberController_URL + "GetSuggestion", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						dismissDialog();
						JSONObject jsonObject = null;
						String result = new String(responseBody);
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							// Only status 10000 is parsed as data. Any other status shows the
							// server's Message.
							switch (Status) {
								case 10000:

									JSONObject Data = jsonObject.getJSONObject("Data");
									Gson gson = new Gson();
									Type type = new TypeToken<UggestionBean>() {
									}.getType();
									uggestionbean = gson.fromJson(Data.getString("SuggestionList"), type);
									// The page is appended, not swapped in, so the refresh and
									// send paths clear DataList before reloading.
									DataList.addAll(uggestionbean.getDataList());
									// rl_title is visible only after a first-page load.
									if (pageIndex == 1) {
										rl_title.setVisibility(View.VISIBLE);
									}else{
										rl_title.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
									// Each successful page also refreshes tv_phone from
									// Data.MyContact.Content.
									JSONObject MyContact = Data.getJSONObject("MyContact");
									tv_phone.setText(MyContact.getString("Content"));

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
	 * Posts the text field as a new suggestion with source "3", the saved user id and the captured
	 * Wi-Fi address.
	 */
	private void PutSuggestion() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId",
				MySharedPreference.get("userid", "-1",getApplicationContext()));
		params.add("Source", "3");
		params.add("Ip", ip);
		params.add("Content", et_feedback.getText().toString());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL + "PutSuggestion"
				+ params.toString());
		client.post(AppConfig.MemberController_URL +"PutSuggestion",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						dismissDialog();
						JSONObject jsonObject = null;
						String result = new String(responseBody);
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
								case 10000:
									showToast(jsonObject.getString("Message"));
									// Earlier pages are dropped and the input field is emptied
									// once the reload starts.
									DataList.clear();
									adapter.notifyDataSetChanged();
									uggestionbean = null;
									// reload from the first page after a new suggestion
									pageIndex = 1;
									GetSuggestion();
									et_feedback.setText("");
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
}
