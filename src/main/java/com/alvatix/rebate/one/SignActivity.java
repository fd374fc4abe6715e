/*
 * Shows the user's bean balance and exchangeable goods, and handles the daily sign-in and
 * bean-for-goods exchanges against the account service. HY_init starts BeanInfo. Its success fills
 * the list and balance and, when the server reports no sign-in today, calls PostAttendance, whose
 * success shows the attendance calendar through AttandanceInfo and reloads BeanInfo. Exchange
 * requests arrive as messages on handler, go through PostBeanExchangeGoods and end in the popup
 * from showPopupWindow, whose buttons either open a record screen or retry with the stored
 * ExchangeGoodsId. Every request sends the AppConfig.Sign header and reads user id, nickname and
 * IP from MySharedPreference with "-1" as fallback.
 */
package com.alvatix.rebate.one;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.BeanInfo;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.SignAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.FanLiJuanActivity;
import com.alvatix.rebate.five.JFBRecordActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.utils.popup.SignPopupWindow;
import com.alvatix.utils.widget.BounceScrollView;
import com.alvatix.utils.widget.MyListView;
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

public class SignActivity extends HY_BaseEasyActivity{

	/**
	 * Rebuilt from scratch on every successful BeanInfo response.
	 */
	private SignAdapter adapter;
	/**
	 * Last BeanInfo parsed from the server; null until the first successful BeanInfo response.
	 */
	BeanInfo beaninfo;
	@ViewInject(R.id.tv_Beans)
	private TextView tv_Beans;//可用豆豆
	@ViewInject(R.id.mlv_dou)
	private MyListView mlv_dou;//兑换商品
	@ViewInject(R.id.bsv_scroll)
	private BounceScrollView bsv_scroll;
	
	/**
	 * Goods id of the latest exchange message from handler; the failure popup's "再试一次" button
	 * resends it. Empty until the first message.
	 */
	String ExchangeGoodsId="";
	/**
	 * RebateType from the last successful exchange; "0" sends "查看账户" to FanLiJuanActivity, any
	 * other value to JFBRecordActivity.
	 */
	String rebatetype="";
	/**
	 * Copied from each BeanInfo response; false there triggers the automatic sign-in POST.
	 */
	private boolean IsTodayAttandance = false;
	/**
	 * Replaced as a whole by each successful AttandanceInfo response.
	 */
	private ArrayList<String> AttandanceDate = new ArrayList<String>();
	
	//豆详情
	@OnClick(R.id.iv_details)
	public void doudetailsOnClick(View v) {
		// DouRecordActivity receives the title and type "1" through this bundle.
		Bundle bundle = new Bundle();
		bundle.putString("title", "99豆收入记录");
		bundle.putString("type", "1");
		mStartActivity(DouRecordActivity.class, bundle);
	}

	//签到
	@OnClick(R.id.b_sign)
	public void signOnClick(View v) {
		// The button only fetches and shows the attendance calendar; the sign-in POST itself is
		// sent from BeanInfo when the server says today is not yet signed.
		AttandanceInfo();
		
	}
	
	
	/**
	 * Runs before any lifecycle callback, filling the inherited activity and HY_R_layout_id
	 * fields.
	 */
	public SignActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_sign;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Asynchronous; the goods list, balance and possible automatic sign-in all follow from its
		// response.
		BeanInfo();
		// Scrolls to the top right away, before the response fills the list.
		bsv_scroll.smoothScrollTo(0, 0);
	}
	
	
	private PopupWindow pw_exchange;
	/** 显示弹出**/
	private void showPopupWindow(final int type) {
		// 每次按本次结果重建弹窗
		{
			// A fresh view and PopupWindow are built on every call, so pw_exchange always names
			// the latest popup and the listeners below dismiss that one.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_exchange, null);
			pw_exchange = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			Button b_know = (Button) view.findViewById(R.id.b_know);
			Button b_account = (Button) view.findViewById(R.id.b_account);

			// Type 1 comes from status 10000; any other value, 2 in this class, gives the failure
			// layout with tv_content hidden and a retry button.
			if (type == 1) {
				tv_title.setText("兑换成功!");
				tv_content.setVisibility(View.VISIBLE);
				b_know.setText("我知道了");
				b_account.setText("查看账户");
			} else {
				tv_title.setText("兑换失败!");
				tv_content.setVisibility(View.GONE);
				b_know.setText("我知道了");
				b_account.setText("再试一次");
			}

			// 事件监听
			view.findViewById(R.id.iv_delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw_exchange.dismiss();
				}
			});
			view.findViewById(R.id.b_know).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw_exchange.dismiss();
				}
			});
			view.findViewById(R.id.b_account).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返利详情
					if(type==1){
						if(rebatetype.equals("0")){
							Intent intent = new Intent(getApplicationContext(),FanLiJuanActivity.class);
							intent.putExtra("type1", 1);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getApplicationContext(),JFBRecordActivity.class);
							startActivity(intent);
						}
					}else{
						PostBeanExchangeGoods(ExchangeGoodsId);
					}
					// Dismissed right after starting the action, since a retry's response shows a
					// separate popup.
					pw_exchange.dismiss();

				}
			});

		}

		// Centred over the ll_main view with zero offsets.
		pw_exchange.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * 兑换商品
	 */
	private Handler handler = new Handler() {
		// The handler is a field of the activity, built on the main thread, so handleMessage runs
		// there and may touch views. Only what == 0 is handled, with obj a Bundle holding
		// "goodstype"; other messages are ignored.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Bundle bundle = (Bundle) msg.obj;
				PostBeanExchangeGoods(bundle.getString("goodstype"));
				// Kept for the retry button; the request above is asynchronous, so its response
				// cannot arrive before this assignment.
				ExchangeGoodsId = bundle.getString("goodstype");
				System.out.println(">>>>ExchangeGoodsId>>"+ExchangeGoodsId);
			}
		};
	};

	/**
	 * Lets other objects post exchange requests to this activity.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	
	/**
	 * 签到
	 * */
	private void PostAttendance() {
		// Progress dialog shown here; both callbacks dismiss it.
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();// 创建对象
		RequestParams params = new RequestParams();// 创建参数

		params.add("UserId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1", getApplicationContext()));
		params.add("IP", MySharedPreference.get("ip", "-1", getApplicationContext()));
		params.add("Source", "3");

		client.addHeader("sign", AppConfig.Sign);
		
		// Logs a path-style form, but the request below sends the same values as POST form
		// parameters.
		System.out.println(">>>>>>>"+AppConfig.Account_URL + "PostAttendance/"
				+ MySharedPreference.get("userid", "-1", getApplicationContext())
				+ "/" + MySharedPreference.get("nickname", "-1", getApplicationContext()) 
				+ "/" +MySharedPreference.get("ip", "-1", getApplicationContext()) + "/3");
		
		client.post(AppConfig.Account_URL + "PostAttendance",
				params, new AsyncHttpResponseHandler() {
					// 请求成功后回调
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();

						String result = new String(responseBody);
						System.out.println(">>PostAttendance>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status arrives as a string and is parsed; 10000 means success, any
							// other value shows the server's Message as a toast.
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							// 根据返回Status判断
							switch (Status) {
							// Status = 10000 成功
							case 10000: {
								// Both calls are asynchronous: one shows the calendar, the other
								// reloads the balance. The reload calls PostAttendance again only
								// if the server still reports IsTodayAttandance as false.
								AttandanceInfo();
								BeanInfo();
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

					// 请求失败后回调
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}

	
	/** 豆信息**/
	private void BeanInfo() {
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();// 创建对象
		RequestParams params = new RequestParams();// 创建参数

		client.addHeader("sign", AppConfig.Sign);
		
		System.out.println(">>>>>>>"+AppConfig.Account_URL + "BeanInfo" + params.toString());
		
		// The user id goes into the path; params stays empty.
		client.get(AppConfig.Account_URL + "BeanInfo/"
				+MySharedPreference.get("userid", "-1", getApplicationContext()), params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();

						String result = new String(responseBody);
						System.out.println(">>>result>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							// Read before the switch, so a response without Data lands in the
							// JSONException catch even for an error status, and no Message toast
							// appears.
							String Data = jsonObject.getString("Data");
							// 根据返回Status判断
							switch (Status) {
							// Status = 10000 成功
							case 10000: {
								
								Gson gson = new Gson();
								Type type = new TypeToken<BeanInfo>(){}
								.getType();
								
								// Gson maps the Data JSON text onto BeanInfo's fields.
								beaninfo = gson.fromJson(Data, type);
								
								
								
								adapter = new SignAdapter(activity,beaninfo.getBeanExchangeGoodsList());
								mlv_dou.setAdapter(adapter);
								tv_Beans.setText(beaninfo.getBeans());
								
								IsTodayAttandance = beaninfo.isIsTodayAttandance();
								// Opening the screen therefore signs the user in automatically
								// when the server says today is not yet signed.
								if(!IsTodayAttandance){
									PostAttendance();
								}
								
								
								
								
								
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

					// 请求失败后回调
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}
	
	/**
	 * 获取签到信息
	 */
	private void AttandanceInfo() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();// 创建对象
		RequestParams params = new RequestParams();// 创建参数

		client.addHeader("sign", AppConfig.Sign);
		
		System.out.println(">>>>>>>"+AppConfig.Account_URL + "AttandanceInfo" + params.toString());
		
		// GET with the user id in the path, like BeanInfo.
		client.get(AppConfig.Account_URL + "AttandanceInfo/"
				+MySharedPreference.get("userid", "-1", getApplicationContext()), params,
				new AsyncHttpResponseHandler() {
					// 请求成功后回调
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();

						String result = new String(responseBody);
						System.out.println(">>>>result>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));

							// 根据返回Status判断
							switch (Status) {
							// Status = 10000 成功
							case 10000: {
								
								 JSONObject Data = jsonObject.getJSONObject("Data");
								
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<String>>(){}
								.getType();
								
								// getString on the AttandanceDate array returns its JSON text,
								// which Gson then turns into a list of date strings.
								AttandanceDate = gson.fromJson(Data.getString("AttandanceDate"), type);
								
								// A new calendar popup is built for each response and centred on
								// ll_main.
								SignPopupWindow spw_sign = new SignPopupWindow(getApplicationContext());
								spw_sign.setSignList(AttandanceDate);
								spw_sign.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
								
								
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

					// 请求失败后回调
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}
	
	private void PostBeanExchangeGoods(String ExchangeGoodsId) {
		showDialog();

		AsyncHttpClient client = new AsyncHttpClient();// 创建对象
		RequestParams params = new RequestParams();// 创建参数
		
		params.add("UserId",MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1", getApplicationContext()));
		// Uses the parameter, which on the handler path is the same id stored in the field just
		// after this call.
		params.add("ExchangeGoodsId", ExchangeGoodsId);
		params.add("IP",MySharedPreference.get("ip", "-1", getApplicationContext()));
		params.add("Source", "3");

		client.addHeader("sign", AppConfig.Sign);
		
		System.out.println(">>>>>>>"+AppConfig.Account_URL + "PostBeanExchangeGoods/" + params.toString());
		
		client.post(AppConfig.Account_URL + "PostBeanExchangeGoods",
				params, new AsyncHttpResponseHandler() {
					// 请求成功后回调
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();

						String result = new String(responseBody);
						System.out.println("1111111>>>>11111>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							// 根据返回Status判断
							switch (Status) {
							// Status = 10000 成功
							case 10000:{
								 JSONObject Data = jsonObject.getJSONObject("Data");
								 // Saved before the popup is shown so its "查看账户" button can route
								 // by it.
								 rebatetype =Data.getString("RebateType");
								 System.out.println(">>>>rebatetype>>" + rebatetype);
								 
								 showPopupWindow(1);
								 
								 // Empties the list the current adapter was built from; the
								 // BeanInfo call then replaces beaninfo and the adapter with fresh
								 // goods and balance.
								 beaninfo.getBeanExchangeGoodsList().clear();
								 BeanInfo();
							}
								break;
							default:
								// Any non-10000 status shows the failure popup with retry, while a
								// transport failure only shows a toast.
								showPopupWindow(2);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dismissDialog();
					}

					// 请求失败后回调
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}

				});
	}
	
	


	

}
