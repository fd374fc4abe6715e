/*
 * Shows the signed-in user's invited friends and total invite reward, loading the list ten entries
 * per page from the GetFriends endpoint. HY_init binds an adapter to friendList and sends the
 * first request. It also wires pull-to-refresh: a header pull clears the list and reloads page 1,
 * and a footer pull requests the next page until PageIndex matches TotalPages. The asynchronous
 * success callback sets the reward text, stores TotalPages, appends the parsed page to friendList
 * and notifies the adapter.
 */
package com.alvatix.rebate.four;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.FriendList;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.InviteDetailsAdapter;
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
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteDetailsActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.lv_invitedetails)
	private ListView lv_invitedetails;
	private InviteDetailsAdapter adapter;
	@ViewInject(R.id.tv_getjiangli)
	private TextView tv_getjiangli;
	FriendList friendLists;
	/**
	 * Backing list for the adapter; it must stay the same instance, since GetFriends appends to it
	 * and the header refresh empties it in place.
	 */
	ArrayList<FriendList> friendList = new  ArrayList<FriendList>();
	private ArrayList<HashMap<String, String>> list;
	int Status;
	private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page number placed in the request path.
     */
    private int PageIndex=1;
	/**
	 * Server page count kept as a string; until the first success it is empty, so any footer pull
	 * counts as not last.
	 */
	private String TotalPages="";
	public InviteDetailsActivity() {
		HY_R_layout_id = R.layout.activity_invitedetails;
		activity = this;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Created before the first request because the success callback calls notifyDataSetChanged
		// on it.
		adapter = new InviteDetailsAdapter(getApplicationContext(),
				friendList);
		lv_invitedetails.setAdapter(adapter);

		GetFriends();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After one second the header indicator closes and the list is emptied and
						// redrawn before page 1 is refetched.
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete();
								 friendList.clear();
								 adapter.notifyDataSetChanged();
								 PageIndex=1;
								 GetFriends();

							}
						}, 1000);

					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onFooterRefreshComplete();
								// With TotalPages "3" and PageIndex 2, the index becomes 3 and
								// page 3 is fetched; at PageIndex 3 the toast is shown instead.
								if (!TotalPages.equals(String.valueOf(PageIndex))) {
									PageIndex = PageIndex + 1;
									GetFriends();
								} else {
									showToast("已加载完毕");
								}
							}
						}, 1000);

					}
				});
	}

	private void GetFriends() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--12----"+ AppConfig.Act_URL + "GetFriends" 
                + "/"
                + MySharedPreference.get("userid", "-1",
						getApplicationContext())
				+ "/"+String.valueOf(PageIndex) + "/" + 10);
		// For the second page the path ends in GetFriends/<stored userid>/2/10; params stays
		// empty.
		client.get(AppConfig.Act_URL + "GetFriends" 
                + "/"
                + MySharedPreference.get("userid", "-1",
						getApplicationContext())
				+ "/"+String.valueOf(PageIndex) + "/" + 10, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						System.out.println(">>>>>>result>>>>" + result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							Status = Integer.parseInt(jsonObject
									.getString("Status"));
							JSONObject Data = jsonObject.getJSONObject("Data");
							// Status 10000 takes the data branch, and any other value shows the
							// server's Message; Data is read before the switch, so a reply without
							// it throws JSONException and is only printed.
							switch (Status) {
							case 10000:
								String TotalTreasure = Data.getString("TotalTreasure");
								tv_getjiangli.setText("您已累计获得邀请奖励："+TotalTreasure+"元");
								System.out.println("---22---"+TotalTreasure);
								JSONObject FriendList = Data.getJSONObject("FriendList");
								TotalPages = FriendList.getString("TotalPages");
								Gson gson = new Gson();

								// The local JSONObject named FriendList does not affect this type
								// argument, because Java resolves a name in type position as the
								// class.
								Type type = new TypeToken<ArrayList<FriendList>>() {
								}.getType();
								ArrayList<FriendList> friendLists = gson
										.fromJson(
												FriendList
														.getString("DataList"),
												type);
								
								friendList.addAll(friendLists);
								System.out.println("----1---"+friendList);
								adapter.notifyDataSetChanged();
								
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
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						dismissDialog();
						showToast("服务器繁忙");

					}

				});

	}

}
