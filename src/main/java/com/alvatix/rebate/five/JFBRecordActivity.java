/*
 * Shows a paged list of point records of one type, income or spending, fetched from the member
 * server, with pull-down to reload from page one and pull-up to load the next page. Both type
 * buttons and the pull-down listener clear the shared list, reset PageIndex to 1 and call
 * GetJfbDetails. Each successful response is appended to that list, which the adapter shows by
 * reference. PageIndex is raised before a pull-up request and lowered again on any error.
 */
package com.alvatix.rebate.five;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.GetJfbDetails;
import com.alvatix.rebate.Bean.JFBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.JFBRecoderAdpter;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JFBRecordActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.lv_recoder)
	private ListView lv_recoder;
	private JFBRecoderAdpter jfbadapter;
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.b_income)
	private Button b_income;
	@ViewInject(R.id.b_pay)
	private Button b_pay;
	@ViewInject(R.id.ll_backgroud)
	private LinearLayout ll_backgroud;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Passed to every adapter at construction, so changing it means building a new adapter, as
	 * both click handlers do.
	 */
	private int typeid = 1; // 类型，1收入，2支出
	JFBean jfbean;
	/**
	 * One-based page number sent with the next request.
	 */
	private int PageIndex = 1;
	/**
	 * Server-reported page count kept as text and compared with PageIndex as a string, e.g. "3"
	 * against PageIndex 3 stops paging; while it is still empty the pull-up always requests
	 * another page.
	 */
	private String TotalPages = "";
	/**
	 * Owned by the activity and handed to each adapter by reference, so clearing or appending here
	 * and then calling notifyDataSetChanged updates the list.
	 */
	ArrayList<GetJfbDetails> getjfbdetails = new ArrayList<GetJfbDetails>();
	int Status;

	/**
	 * The layout id and activity reference are set in the constructor, so they hold values before
	 * any lifecycle callback runs.
	 */
	public JFBRecordActivity() {
		HY_R_layout_id = R.layout.activity_jfbrecord;
		activity = this;
	}

	@OnClick(R.id.b_income)
	public void incomeOnClcik(View v) {
		typeid = 1;
		if (getjfbdetails != null || getjfbdetails.size() > 0) {
			getjfbdetails.clear();
		}
		// A fresh adapter is required because typeid is fixed when the adapter is constructed.
		jfbadapter = new JFBRecoderAdpter(activity, getjfbdetails, typeid);
		lv_recoder.setAdapter(jfbadapter);
		PageIndex = 1;

		GetJfbDetails();

		// The selected tab gets the filled background and the other the outlined one; the header
		// colour follows the selected type.
		b_income.setBackgroundResource(R.drawable.bg_shape_cornor_white_01);
		b_income.setTextColor(getResources().getColor(R.color.ziti_red));
		b_pay.setBackgroundResource(R.drawable.bg_shape_cornor_stroke_white_02);
		b_pay.setTextColor(getResources().getColor(R.color.ziti_white));
		ll_backgroud.setBackgroundColor(getResources().getColor(R.color.bg_title));
	}

	@OnClick(R.id.b_pay)
	public void payOnClcik(View v) {
		typeid = 2;
		if (getjfbdetails != null || getjfbdetails.size() > 0) {
			getjfbdetails.clear();
		}
		jfbadapter = new JFBRecoderAdpter(activity, getjfbdetails, typeid);
		lv_recoder.setAdapter(jfbadapter);
		PageIndex = 1;
		GetJfbDetails();
		b_pay.setBackgroundResource(R.drawable.bg_shape_cornor_white_02);
		b_pay.setTextColor(getResources().getColor(R.color.ziti_blusihgreen_01));
		b_income.setBackgroundResource(R.drawable.bg_shape_cornor_stroke_blusihgreen_01);
		b_income.setTextColor(getResources().getColor(R.color.ziti_white));
		ll_backgroud.setBackgroundColor(getResources().getColor(R.color.bg_blusihgreen_01));

	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		jfbadapter = new JFBRecoderAdpter(activity, getjfbdetails, typeid);
		lv_recoder.setAdapter(jfbadapter);

		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The refresh indicator is closed and page 1 requested after a one-second delay;
				// the list is cleared first so page 1 replaces rather than extends it.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						PageIndex = 1;
						if (getjfbdetails != null || getjfbdetails.size() > 0) {
							getjfbdetails.clear();
						}
						GetJfbDetails();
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
						// Example: TotalPages "3" with PageIndex 2 gives a request for page 3;
						// with PageIndex 3 the strings match and only a toast is shown.
						if (!TotalPages.equals(String.valueOf(PageIndex))) {
							PageIndex++;
							GetJfbDetails();
						} else {
							showToast("已加载完毕");
						}
					}
				}, 1000);
			}
		});
		// The first page of income records is requested once the views are set up.
		GetJfbDetails();
	}

	// 获取积分宝记录列表、、、读取我的积分宝明细
	private void GetJfbDetails() {
		// Requests one page of ten records for the stored user id (default "-1"), the current
		// typeid and PageIndex.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("UserId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("Type", String.valueOf(typeid));
		params.add("PageIndex", String.valueOf(PageIndex));
		params.add("PageSize", "10");

		client.addHeader("sign", AppConfig.Sign);// 添加签名
		System.out.println(">>>>>>>" + AppConfig.MemberController_URL + "GetJfbDetails?" + params.toString());
		client.get(AppConfig.MemberController_URL + "GetJfbDetails?", params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				dismissDialog();
				String result = new String(responseBody);
				System.out.println(">>>>result>>>" + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						String Data = jsonObject.getString("Data");
						Gson gson = new Gson();
						Type type = new TypeToken<JFBean>() {
						}.getType();
						jfbean = gson.fromJson(Data, type);
						// Appends rather than replaces, so pages accumulate until a caller clears
						// the list for page 1.
						getjfbdetails.addAll(jfbean.getDetailsItems());

						System.out.println(">>>>getjfbdetails>>>>" + getjfbdetails);
						jfbadapter.notifyDataSetChanged();
						// Refreshed on every successful page, so the pull-up limit follows the
						// server's latest count.
						TotalPages = jfbean.getTotalPages();
						break;

					default:
						// A page that failed is asked for again on the next pull-up.
						if (PageIndex > 1) {
							PageIndex--;
						}
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed steps the page back exactly like an error
					// status.
					if (PageIndex > 1) {
						PageIndex--;
					}
					showToast("服务器繁忙");
				}

				dismissDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody, Throwable arg3) {
				dismissDialog();
				// Page 1 is never decremented, so PageIndex stays at least 1.
				if (PageIndex > 1) {
					PageIndex--;
				}
				showToast("服务器繁忙");
			}
		});
	}

}
