/*
 * Lists paged records for the signed-in user in two categories chosen by the income and pay
 * buttons. The "type" extra picks the source: "1" uses BeanIncomeInfo under Account_URL, and
 * anything else uses GetJfbDetails under MemberController_URL. Both requests send UserId,
 * PageIndex, PageSize 10, Type from typeid and the sign header. Each success callback binds a new
 * adapter to lv_recoder and stores TotalPages. Pull-to-refresh resets to page 1 and clears the
 * active list on a header pull, and advances PageIndex on a footer pull until it equals
 * TotalPages.
 */
package com.alvatix.rebate.one;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.BeanDetails;
import com.alvatix.rebate.Bean.BeanIncomeInfo;
import com.alvatix.rebate.Bean.GetJfbDetails;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.DouRecoderAdpter;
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
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DouRecordActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.ll_backgroud)
	private LinearLayout ll_backgroud;
	@ViewInject(R.id.b_income)
	private Button b_income;
	@ViewInject(R.id.b_pay)
	private Button b_pay;
	@ViewInject(R.id.lv_recoder)
	private ListView lv_recoder;
	private JFBRecoderAdpter jfbadapter;
	private DouRecoderAdpter adapter;
	private ArrayList<HashMap<String, String>> list;
	private ArrayList<HashMap<String, String>> paylist;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	int Status;
	BeanIncomeInfo beanincomeinfo;
	private PullToRefreshView mPullToRefreshView;
	private int index = 1;
	/**
	 * Category sent as Type and passed to the adapters: 1 initially and after the income button, 2
	 * after the pay button.
	 */
	private int typeid=1;
	private int PageIndex=1;
	/**
	 * Source selector taken from the "type" extra; it stays "1" when the extra is absent.
	 */
	private String type="1";
	/**
	 * Server page count as a string, empty until the first success.
	 */
	private String TotalPages="";
	ArrayList<GetJfbDetails> getjfbdetails =new ArrayList<GetJfbDetails>();
	/**
	 * Accumulates every loaded BeanIncomeInfo page. The field shares its name with the BeanDetails
	 * class, so expressions such as BeanDetails.clear() refer to this field.
	 */
	private ArrayList<BeanDetails> BeanDetails =new ArrayList<BeanDetails>();
	public DouRecordActivity() {
		HY_R_layout_id = R.layout.activity_dourecord;
		activity = this;
	}

	/**
	 * Switches to category 1 and reloads page 1 of the current source; the styling below marks the
	 * income button as selected.
	 */
	@OnClick(R.id.b_income)
	public void incomeOnClcik(View v) {

		typeid = 1;
		PageIndex = 1;
		if(type.equals("1")){
			if(BeanDetails!=null|| BeanDetails.size()>0){
				BeanDetails.clear();
			}
			BeanIncomeInfo();
		}else{
			if(getjfbdetails!=null|| getjfbdetails.size()>0){
				getjfbdetails.clear();
			}
			GetJfbDetails();
		}
		

		b_income.setBackgroundResource(R.drawable.bg_shape_cornor_white_01);
		b_income.setTextColor(getResources().getColor(R.color.ziti_red));
		b_pay.setBackgroundResource(R.drawable.bg_shape_cornor_stroke_white_02);
		b_pay.setTextColor(getResources().getColor(R.color.ziti_white));
		ll_backgroud.setBackgroundColor(getResources().getColor(R.color.bg_title));

	}

	/**
	 * Switches to category 2 and reloads page 1 of the current source, then restyles the buttons
	 * and header for that view.
	 */
	@OnClick(R.id.b_pay)
	public void payOnClcik(View v) {
		typeid = 2;
		PageIndex = 1;
			if(type.equals("1")){
				if(BeanDetails!=null|| BeanDetails.size()>0){
					BeanDetails.clear();
				}
				BeanIncomeInfo();
			}else{
				if(getjfbdetails!=null|| getjfbdetails.size()>0){
					getjfbdetails.clear();
				}
				// For the GetJfbDetails source, this also empties the detail list held by the last
				// BeanIncomeInfo response, if there was one.
				if(beanincomeinfo!=null&& beanincomeinfo.getBeanDetails()!=null){
					beanincomeinfo.getBeanDetails().clear();
				}
				GetJfbDetails();
			}
			
			// The response callback is delivered after this method returns, so this clear runs
			// first and the new page is still appended later.
			if(BeanDetails!=null|| BeanDetails.size()>0){
				BeanDetails.clear();
			}
		

		b_pay.setBackgroundResource(R.drawable.bg_shape_cornor_white_02);
		b_pay.setTextColor(getResources()
				.getColor(R.color.ziti_blusihgreen_01));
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
		
		// Both extras are optional: without "title" the layout's title text stays, and without
		// "type" the BeanIncomeInfo source is used.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				tv_title.setText(bundle.getString("title"));
			}
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			}
		}
		 if(type.equals("1")){
			 BeanIncomeInfo();
		 }
		 else{
			 GetJfbDetails();
		 }
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After one second the header indicator closes, the page resets to 1, and
						// the active source's list is cleared before refetching.
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete();
								PageIndex=1;
								 if(type.equals("1")){
										if(BeanDetails.size()>0|| BeanDetails!=null){
											BeanDetails.clear();
										}
										BeanIncomeInfo();
								 }else{
										if(getjfbdetails!=null|| getjfbdetails.size()>0){
										getjfbdetails.clear();
										}
								     GetJfbDetails();
								 }
								 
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
								// TotalPages "4" with PageIndex 4 shows the end toast; with
								// PageIndex 2 the page moves to 3 and is fetched from the active
								// source.
								if (!TotalPages.equals(String.valueOf(PageIndex))) {
									PageIndex = PageIndex + 1;							
									 if(type.equals("1")){
										 BeanIncomeInfo();
									 }
									 else{
										 GetJfbDetails();
									 }
								} else {
									showToast("已加载完毕");
								}
							}
						}, 1000);

					}
				});
	}

	private void BeanIncomeInfo() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("UserId", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("PageSize", "10");
		params.add("PageIndex", String.valueOf(PageIndex));
		params.add("Type", String.valueOf(typeid));
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>"+AppConfig.Account_URL+"BeanIncomeInfo"+ params.toString());
		// The params are sent as the query string of this URL.
		client.get(AppConfig.Account_URL+"BeanIncomeInfo?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						JSONObject jsonObject;
						System.out.println(">>>>>>>>>" + result);
						try {

							jsonObject = new JSONObject(result);
							Status = Integer.parseInt(jsonObject.getString("Status"));
							String Data = jsonObject.getString("Data");
							
							switch (Status) {
							case 10000:								
								Gson gson = new Gson();
								// Inside this case block, type names this Gson Type, not the
								// source selector field.
								Type type = new TypeToken<BeanIncomeInfo>() {
								}.getType();
								beanincomeinfo = gson
										.fromJson(Data, type);
							  // getString returns a JSON null Data as the text "null". In that
							  // case nothing is appended and TotalPages keeps its old value, but
							  // the adapter is still rebuilt over the existing list.
							  if(!Data.equals("null")) {
							    BeanDetails.addAll(beanincomeinfo.getBeanDetails());							  								  				    
								TotalPages = beanincomeinfo.getTotalPages();
								}
							 // A new adapter is bound on every response, carrying the current
							 // typeid so rows match the selected category.
							 adapter = new DouRecoderAdpter(activity, BeanDetails,typeid);
							 lv_recoder.setAdapter(adapter);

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

	private void GetJfbDetails() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("UserId", MySharedPreference.get("userid", "-1",
				getApplicationContext()));
		params.add("Type", String.valueOf(typeid));
		params.add("PageIndex", String.valueOf(PageIndex));
		params.add("PageSize", "10");
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>"+AppConfig.MemberController_URL+"GetJfbDetails?"+ params.toString());
		client.get(AppConfig.MemberController_URL+"GetJfbDetails?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						String result = new String(arg2);
						JSONObject jsonObject;
						try {

							jsonObject = new JSONObject(result);
							Status = Integer.parseInt(jsonObject.getString("Status"));
							switch (Status) {
							case 10000:
								JSONObject Data = jsonObject.getJSONObject("Data");
								
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<GetJfbDetails>>() {
								}.getType();
								// The parsed page is assigned to getjfbdetails and a new adapter
								// is built on it, so after each response this source shows that
								// response's DetailsItems.
								getjfbdetails = gson.fromJson(Data.getString("DetailsItems"),
										type);
							  jfbadapter = new JFBRecoderAdpter(activity, getjfbdetails,typeid);
							  lv_recoder.setAdapter(jfbadapter);	
							  // TotalPages is read after the adapter is bound, so if the field is
							  // missing, the list is already updated and the JSONException is only
							  // printed.
							  TotalPages = Data.getString("TotalPages");
								
								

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
