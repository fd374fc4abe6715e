/*
 * Shows the user's messages as a paged list that grows as the user pulls up and restarts when the
 * user pulls down. HY_init requests page 1 and registers the pull listeners. The footer listener
 * asks for the page after the one in the last reply, and the header listener clears the list and
 * asks for page 1 again. GetMyMsg sends the request and, on a success status, appends that page's
 * items to MyMsgItemList and installs a fresh adapter over the whole list. PageIndex, mymsgbean
 * and MyMsgItemList are shared by the listeners, the Handler and GetMyMsg, so each request uses
 * whatever PageIndex was set last.
 */
package com.alvatix.rebate.five;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.MyMsgBean;
import com.alvatix.rebate.Bean.MyMsgItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.MailExpandableListAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MailActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.elv_mail)
	private ListView elv_mail;
	private MailExpandableListAdapter adapter;
	/**
	 * Page number put into the next request URL: it starts at 1, pull-down resets it to 1, and
	 * pull-up sets it to the last reply's page plus one.
	 */
	int PageIndex=1;
	/**
	 * Last page parsed from the server. It stays null until a reply succeeds, and the footer
	 * listener reads its TotalPages and PageIndex strings.
	 */
	MyMsgBean mymsgbean;
	/**
	 * Items from every page loaded so far; only the pull-down refresh empties it.
	 */
	ArrayList<MyMsgItems> MyMsgItemList = new ArrayList<MyMsgItems>();
	private PullToRefreshView mPullToRefreshView;

	public MailActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_mail;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_init() {
		GetMyMsg();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Waits 1000 ms before closing the header and reloading.
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						// The list is emptied and PageIndex set back to 1 before the request, so
						// the reply replaces the old items instead of being appended after them.
						MyMsgItemList.clear();
						adapter.notifyDataSetChanged();
						PageIndex=1;
						GetMyMsg();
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
						// The page strings are compared as text. For example, TotalPages "3" and
						// PageIndex "2" differ, so PageIndex becomes 3 and that page loads; with
						// both "3" only the all-loaded toast appears. Before any successful reply,
						// page 1 is requested.
						if (mymsgbean == null || !mymsgbean.getTotalPages().equals(mymsgbean.getPageIndex())) {
							PageIndex = mymsgbean == null ? 1 : Integer.parseInt(mymsgbean.getPageIndex()) + 1;
							GetMyMsg();
						}else{
							showToast("已加载完毕");
						}
					}
				}, 1000);
			}
		});
	}
	@Override
	public void HY_initLayoutParams() {

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * A message with what 1 reloads the page in PageIndex; every other value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				GetMyMsg();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Builds the GET URL from the user id (default "-1"), PageIndex and a page size of 15. For
	 * example, user 42 on page 2 gives "GetMyMsg/42/2/15" after MemberController_URL. The params
	 * object stays empty.
	 */
	private void GetMyMsg() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		
		System.out.println(AppConfig.MemberController_URL + "GetMyMsg/" + MySharedPreference.get("userid", "-1", getApplicationContext())
				+ "/"+String.valueOf(PageIndex)+"/15"+ params.toString());
		
		client.get(AppConfig.MemberController_URL + "GetMyMsg/" + MySharedPreference.get("userid", "-1", getApplicationContext())
				+ "/"+String.valueOf(PageIndex)+"/15" , params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissDialog();
				String result = new String(responseBody);
				System.out.println(">>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Status 10000 means success; any other status shows the server's Message as a
					// toast.
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						JSONObject Data = jsonObject.getJSONObject("Data");
						Gson gson = new Gson();
						Type type = new TypeToken<MyMsgBean>() {
						}.getType();
						mymsgbean = gson.fromJson(Data.getString("MyMsgItems"), type);
						// Each successful page is appended, and a new adapter is built over the
						// whole accumulated list and set on the ListView.
						MyMsgItemList.addAll(mymsgbean.getDataList());
						adapter = new MailExpandableListAdapter(activity,MyMsgItemList);
						elv_mail.setAdapter(adapter);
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure no items are added and PageIndex keeps the value already set for this
				// request.
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}
}
