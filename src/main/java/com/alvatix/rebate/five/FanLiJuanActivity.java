/*
 * Shows the user's rebate tickets in a pull-to-refresh list, fetched ten per page from the member
 * service's GetMyRebateTickets endpoint. The intent extra type1 picks the mode. A value of 1 shows
 * the list, where a header pull reloads page 1 and a footer pull loads the next page until
 * TotalPages is reached. Any other value shows an empty-state section whose button opens
 * SignActivity. onResume reloads page 1 every time the screen comes forward, and the response
 * handler adds each page to rebateTicketsItems.
 */
package com.alvatix.rebate.five;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.FanLiJuanAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.one.SignActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.rebate.utils.PullToRefreshView.OnFooterRefreshListener;
import com.alvatix.rebate.utils.PullToRefreshView.OnHeaderRefreshListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FanLiJuanActivity extends HY_BaseEasyActivity {


	@ViewInject(R.id.ll_yes)
	LinearLayout ll_yes;
	@ViewInject(R.id.ll_no)
	LinearLayout ll_no;
	@ViewInject(R.id.mPullToRefreshView)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lv_fanlijuan)
	private ListView lv_fanlijuan;
	private FanLiJuanAdapter adapter;
	private ArrayList<RebateTicketsItems> rebateTicketsItems = new ArrayList<RebateTicketsItems>();
	@ViewInject(R.id.b_ok)
	Button b_ok;
	/**
	 * The page to request, counted from 1. TotalPages is overwritten from every successful reply
	 * that contains tickets.
	 */
	int PageIndex =1;
	int TotalPages =1;
	
	public FanLiJuanActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_fanlijuan;
	}
	
	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	public void onResume() {
		// Paging is reset before the request, so coming back to the screen rebuilds the list from
		// page 1. This runs in both modes, so a request is sent even when the empty-state section
		// is shown.
		if (rebateTicketsItems != null && rebateTicketsItems.size()>0) {
			rebateTicketsItems.clear();
		}
		PageIndex = 1;
		GetMyRebateTickets();
		super.onResume();
	}
	
	@Override
	protected void HY_init() {
		// getExtras() must not be null, so the screen has to be started with extras. If type1 is
		// missing, getInt returns 0 and the empty-state branch is chosen.
		if (getIntent().getExtras().getInt("type1")==1) {
			ll_yes.setVisibility(View.VISIBLE);
			ll_no.setVisibility(View.GONE);
			mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					// The reload waits 1000 ms, and the header spinner is closed before the
					// request goes out.
					mPullToRefreshView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPullToRefreshView.onHeaderRefreshComplete();
							PageIndex = 1;
							GetMyRebateTickets();
						}
					}, 1000);
				}
			});
			mPullToRefreshView
					.setOnFooterRefreshListener(new OnFooterRefreshListener() {
						@Override
						public void onFooterRefresh(PullToRefreshView view) {
							mPullToRefreshView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullToRefreshView.onFooterRefreshComplete();
									// With TotalPages 3, pulls while on pages 1 and 2 load pages 2
									// and 3, and a pull while on page 3 shows the all-loaded
									// toast.
									if (TotalPages != PageIndex) {
										PageIndex++;
										GetMyRebateTickets();
									} else {
										showToast("已加载完毕");
									}
								}
							}, 1000);
						}
					});
		}else {
			ll_yes.setVisibility(View.GONE);
			ll_no.setVisibility(View.VISIBLE);
			b_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mStartActivity(SignActivity.class);
				}
			});
		}
	}
	
	
	
	
	
	
	private void GetMyRebateTickets() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A missing user id becomes "-1" in the request path.
		String userid = MySharedPreference.get("userid", "-1", getApplicationContext());
		client.addHeader("sign",AppConfig.Sign);
		// The path carries the user id, the page and a fixed page size of 10, for example
		// GetMyRebateTickets/42/2/10/ for user 42 on page 2; params stays empty.
		client.get(AppConfig.MemberController_URL + "GetMyRebateTickets/" + userid+"/"+String.valueOf(PageIndex)+"/10/", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						System.out.println(">>>result>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							
							switch (Status) {
							case 10000:
								JSONObject Data = jsonObject.getJSONObject("Data");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RebateTicketsItems>>() {}.getType();
								// A literal "null" for RebateTicketsItems leaves the list,
								// TotalPages and the adapter unchanged.
								if (!Data.getString("RebateTicketsItems").equals("null")) {
									TotalPages = Integer.parseInt(Data.getString("TotalPages"));
									// A later page is added after the tickets already shown.
									if (PageIndex == 1) {
										rebateTicketsItems.clear();
									}
									// Gson turns the JSON array text into ticket objects using the
									// List type token declared above.
									rebateTicketsItems.addAll(gson.fromJson(Data.getString("RebateTicketsItems"), type));
								
									
								// A new adapter over the whole list so far is set after every
								// page, so the view always shows all pages loaded.
								adapter = new FanLiJuanAdapter(getApplicationContext(), rebateTicketsItems);
							
								lv_fanlijuan.setAdapter(adapter);
						
								}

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
						// Transport errors and non-2xx replies get a generic server-busy toast and
						// leave the list as it was.
						showToast("服务器繁忙");
					}
				});
		
	}

	

}
