/*
 * Shows one order from values passed in the Intent, and lets the user apply a rebate ticket to it
 * when the order's state is "1". HY_init starts GetMyRebateTickets, fills the text views from the
 * extras and shows the header button only for state "1". The button opens a popup, built once,
 * that lists rebateTicketsItems. Tapping a row stores its TicketId, and the OK button sends
 * PostUseRebateTicket with that id and the OrderNum extra. rebateTicketsItems is filled by the
 * ticket reply and read by the popup, while TicketId is set by the popup and read by the POST.
 */
package com.alvatix.rebate.five;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.FanLiJuan2Adapter;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends HY_BaseEasyActivity {
	/**
	 * Id of the chosen ticket; an empty string means none is chosen, and the OK button then
	 * refuses to post.
	 */
	String TicketId = "";
	/**
	 * Filled by the ticket reply; the popup's adapter is built over this same list object.
	 */
	private ArrayList<RebateTicketsItems> rebateTicketsItems = new ArrayList<RebateTicketsItems>();
	PopupWindow pw_fanlijuan;
	/**
	 * Set to 1 when the ticket reply holds a list and to 0 when the list is null.
	 */
	int type1 = 1;
	@ViewInject(R.id.tv_head_right)
	private TextView tv_head_right;
	@ViewInject(R.id.iv_logo)
	private ImageView iv_logo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_orderno)
	private TextView tv_orderno;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_fanlifee)
	private TextView tv_fanlifee;
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee;

	public OrderDetailsActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_orderdetails;
	}

	@OnClick(R.id.tv_head_right)
	public void head_rightOnClick(View view) {
		showPopupWindow();
	}
	@OnClick(R.id.rl_product)
	public void productOnClick(View view) {
		
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_init() {
		// The ticket request starts before the extras are read; its reply arrives later on the
		// callback.
		GetMyRebateTickets();
		String OrderNum = getIntent().getExtras().getString("OrderNum");
		tv_orderno.setText(OrderNum);
		String DateStr = getIntent().getExtras().getString("DateStr");
		tv_time.setText(DateStr);
		String JFBCount = getIntent().getExtras().getString("JFBCount");
		tv_fanlifee.setText(JFBCount);
		String Title = getIntent().getExtras().getString("Title");
		tv_name.setText(Title);
		// State must be present in the extras, because a missing value makes State.equals throw.
		String State = getIntent().getExtras().getString("State");
		// Maps states "0" to "3" to status texts; any other value leaves tv_status as laid out.
		if (State.equals("0")) {
			tv_status.setText("待返利");
		} else if (State.equals("1")) {
			tv_status.setText("已返利");
		} else if (State.equals("2")) {
			tv_status.setText("过期失效");
		} else if (State.equals("3")) {
			tv_status.setText("已跟踪");
		}
		String Price = getIntent().getExtras().getString("Price");
		tv_fee.setText(Price);
		
		// Only state "1" shows the header button that opens the ticket popup.
		if (State.equals("1")) {
			//已返利
			tv_head_right.setVisibility(View.VISIBLE);
		}else{
			tv_head_right.setVisibility(View.GONE);
		}
		// ordertype "1" selects one logo drawable, and any other value selects the other.
		if (getIntent().getExtras().getString("ordertype").equals("1")) {
			iv_logo.setImageResource(R.drawable.icon_jingdong);
		}else{
			iv_logo.setImageResource(R.drawable.flquan_icon_taobao);
		}
	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * The popup, its adapter and its listeners are created only on the first call; later calls
	 * show the same window again, keeping whatever TicketId was last chosen.
	 */
	private void showPopupWindow() {
		if (pw_fanlijuan == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_fanlijuan, null);
			pw_fanlijuan = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ListView lv_fanlijuan = (ListView) view.findViewById(R.id.lv_fanlijuan);
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			// preselect the first ticket when there is one
			if (rebateTicketsItems != null && !rebateTicketsItems.isEmpty()) {
				// This runs only when the popup is first built. If no tickets have arrived by
				// then, TicketId stays empty until a row is tapped.
				TicketId = rebateTicketsItems.get(0).getTicketId();
			}
			iv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_fanlijuan.dismiss();
				}
			});
			final FanLiJuan2Adapter adapter = new FanLiJuan2Adapter(OrderDetailsActivity.this, rebateTicketsItems);
			lv_fanlijuan.setAdapter(adapter);
			view.findViewById(R.id.b_ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!"".equals(TicketId)) {
						PostUseRebateTicket();
					} else {
						showToast("请选择返利券");
					}
				}
			});
			lv_fanlijuan.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked position indexes rebateTicketsItems directly, and the adapter is
					// told the same position so it can mark that row.
					TicketId = rebateTicketsItems.get(position).getTicketId();
					adapter.setSelectedPosition(position);
				}
			});
		}
		// Set before every show so that the popup takes focus each time it opens.
		pw_fanlijuan.setFocusable(true);
		pw_fanlijuan.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
	}

	/**
	 * Always asks for page 1 with 10 tickets. For example, user 42 gives
	 * "GetMyRebateTickets/42/1/10/". Replies are appended, so each call adds to whatever the list
	 * already holds.
	 */
	private void GetMyRebateTickets() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String userid = MySharedPreference.get("userid", "-1", getApplicationContext());
		client.addHeader("sign", AppConfig.Sign);
		client.get(AppConfig.MemberController_URL + "GetMyRebateTickets/" + userid + "/1/10/",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println("--////----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							switch (Status) {
							case 10000:
								JSONObject Data = jsonObject.getJSONObject("Data");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RebateTicketsItems>>() {
								}.getType();
								// The tickets go into the list that a popup opened before this reply
								// already shows.
								List<RebateTicketsItems> items = gson.fromJson(Data.getString("RebateTicketsItems"), type);
								System.out.println("--///--" + String.valueOf(items));

								// Gson gives null when the RebateTicketsItems value is JSON null;
								// a missing key instead throws JSONException from Data.getString.
								if (items != null) {
									rebateTicketsItems.addAll(items);
									type1 = 1;
								} else {
									type1 = 0;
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
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * Posts the ticket use as form fields: userId, NickName and Ip come from preferences (default
	 * "-1"), Source is the fixed "3", and OrderNum is read again from the Intent extras.
	 */
	private void PostUseRebateTicket() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1", getApplicationContext()));
		params.add("Source", "3");
		params.add("TicketId", TicketId);
		params.add("OrderNum", getIntent().getExtras().getString("OrderNum"));
		params.add("Ip", MySharedPreference.get("ip", "-1", getApplicationContext()));

		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----"+AppConfig.MemberController_URL + "PostUseRebateTicket"+ params.toString());
		client.post(AppConfig.MemberController_URL + "PostUseRebateTicket", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println("----44----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject.getString("Status"));
							switch (Status) {
							// On success the server's message is shown and the popup closes. On
							// any other status the popup stays open so another ticket can be
							// chosen.
							case 10000:
								showToast(jsonObject.getString("Message"));
								pw_fanlijuan.dismiss();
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

						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}
}
