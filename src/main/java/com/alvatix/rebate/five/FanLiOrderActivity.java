/*
 * An order-list screen that pages through the user's orders from the member service, filtered by a
 * tab that sets typeid, and shows them in one of two lists. The four browse tabs use
 * FanLiOrderAdapter on lv_order, while the manage tab uses the inner DeliteOrderAdapter on
 * guanli_order and a bottom bar for select-all and delete. Both adapters read the same datalist,
 * which MyOrder appends pages to, and the delete flow sends the order numbers held in
 * selectedOrders. A message with what 1 on the activity's handler opens a ticket popup whose
 * choice is posted with the order number from that message and the Wi-Fi address read in HY_init.
 */
package com.alvatix.rebate.five;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.MyorderItems;
import com.alvatix.rebate.Bean.OrderBean;
import com.alvatix.rebate.Bean.RebateTicketsItems;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.FanLiJuan2Adapter;
import com.alvatix.rebate.adapter.FanLiOrderAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.utils.widget.SlideDeleteView;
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
 * Every tab change or refresh follows the same order: set typeid and istype, bind an adapter to
 * datalist, clear datalist, reset PageIndex to 1, then call MyOrder, whose response appends to
 * datalist and refreshes whichever adapters exist.
 */
public class FanLiOrderActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.guanli_order)
	private ListView guanli_order;
	@ViewInject(R.id.tb_allselected)
	private ImageButton tb_allselected;
	@ViewInject(R.id.rl_bottom)
	private RelativeLayout rl_bottom;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.tv_yifanli)
	private TextView tv_yifanli;
	@ViewInject(R.id.tv_yigenzong)
	private TextView tv_yigenzong;
	@ViewInject(R.id.tv_guoqi)
	private TextView tv_guoqi;
	@ViewInject(R.id.tv_guanli)
	private TextView tv_guanli;
	@ViewInject(R.id.mPullToRefreshView2)
	private PullToRefreshView mPullToRefreshView2;
	@ViewInject(R.id.mPullToRefreshView)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lv_order)
	private ListView lv_order;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;
	
	/**
	 * Built again on each browse-tab switch, and stays null until one of those paths runs, which
	 * is why MyOrder checks it before notifying.
	 */
	private FanLiOrderAdapter adapter;
	/**
	 * Created only when the manage tab is chosen, so the select-all and delete listeners rely on
	 * that tab having been opened first.
	 */
	private DeliteOrderAdapter deleteAdapter;
	private boolean ishand = false;
	/**
	 * One-based page number sent in the request path. It resets to 1 whenever datalist is cleared,
	 * so pages always append in order to an empty list.
	 */
	private int PageIndex = 1;
	/**
	 * Taken from the last successful response. The footer refresh loads more only while PageIndex
	 * differs from it.
	 */
	private int TotalPages = 1;
	/**
	 * Order filter sent as the last path segment of the MyOrder request: "0" for all, "1", "2" and
	 * "3" for the other tabs, with the manage tab also using "1".
	 */
	private String typeid = "0";
	/**
	 * Mode flag passed to FanLiOrderAdapter: every browse tab sets "0", and the manage tab and a
	 * successful delete set "1".
	 */
	private String istype = "0";
	boolean allSelected = false;
	/**
	 * Passed to every FanLiOrderAdapter as it stands. No line shown here assigns it.
	 */
	boolean select[];
	boolean isSelect = false;
	OrderBean orderbean;
	private PopupWindow pw_fanlijuan;
	/**
	 * The one list behind both adapters. Since the adapters keep this same reference, clearing it
	 * and then appending pages shows up in whichever list is bound, after a notify.
	 */
	private ArrayList<MyorderItems> datalist = new ArrayList<>();
	/**
	 * Orders ticked in the manage list. It drives the check icons, the select-all state and the
	 * order numbers sent by OffTbkOrder.
	 */
	private ArrayList<MyorderItems> selectedOrders = new ArrayList<>();
	/**
	 * Filled from the MyOrder response and read by the ticket popup. It is cleared and refilled in
	 * place rather than replaced, because the popup's adapter keeps a reference to this list.
	 */
	private ArrayList<RebateTicketsItems> rebateTicketsItems = new ArrayList<>();
	/**
	 * Dotted Wi-Fi address set once in HY_init and sent as the Ip parameter of the ticket request.
	 */
	String ip="";
	String OrderNum="";
	String TicketId="";
	/**
	 * Runs on the main thread. Other code can post to it through getHandler: what 1 opens the
	 * ticket popup, while 2 and 3 clear or set isSelect and switch the select-all icon.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// The order that the ticket will apply to. It must be stored before the popup
				// opens, because PostUseRebateTicket reads this field when OK is pressed.
				OrderNum=bundle.getString("OrderNum");
				// This check means showPopupWindow only runs with at least one ticket, which its
				// get(0) depends on.
				if (rebateTicketsItems!=null&&rebateTicketsItems.size()>0) {
					showPopupWindow();
				}else{
					showToast("您暂无可用返利券！");
				}
				break;
			case 2:
				isSelect = false;
				tb_allselected.setBackgroundResource(R.drawable.flquan_icon_weixuan);
				break;
			case 3:
				isSelect = true;
				tb_allselected.setBackgroundResource(R.drawable.flquan_icon_xuanzhong);
				break;
			}
		}
	};

	/**
	 * Sets the activity reference and layout id on the inherited fields. The HY_ base class uses
	 * them outside this class.
	 */
	public FanLiOrderActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_fanliorder;
	}
String TbkOrderIds="";
	@Override
	public void HY_initLayoutParams() {

	}
	@OnClick(R.id.tv_upso)
	public void upqueryOnClick(View v) {
		mStartActivity(OrderQueryActivity.class);
	}
	/**
	 * Each branch marks its tab red and the other tabs black, then applies the view and filter
	 * state. Only the manage branch also shows rl_bottom and mPullToRefreshView2 and clears the
	 * selection.
	 */
	@OnClick({ R.id.tv_all, R.id.tv_yifanli, R.id.tv_yigenzong, R.id.tv_guoqi,
			R.id.tv_guanli })
	public void zongheOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "0";
			istype = "0";
			// A new adapter is made on the same datalist. Clearing the list right after still
			// empties it, since both hold one list.
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			datalist.clear();
			PageIndex = 1;
			MyOrder();
			break;
		case R.id.tv_yifanli:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "1";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			datalist.clear();
			PageIndex = 1;
			MyOrder();
			break;
		case R.id.tv_yigenzong:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			typeid = "2";
			istype = "0";
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			datalist.clear();
			PageIndex = 1;
			MyOrder();
			break;
		case R.id.tv_guoqi:
			tb_allselected.setImageResource(R.drawable.flquan_icon_weixuan);
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "3";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			datalist.clear();
			PageIndex = 1;
			MyOrder();
			break;
		case R.id.tv_guanli:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_red_03));
			rl_bottom.setVisibility(View.VISIBLE);
			mPullToRefreshView2.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			// Same server filter as the second tab, so the manage list shows the same orders with
			// delete controls.
			typeid = "1";
			istype = "1";
			// The manage tab reuses type "1" but shows the second list, with the delete adapter
			// and the bottom bar. Selection there lives in selectedOrders, not in the adapter.
			deleteAdapter = new DeliteOrderAdapter(activity, datalist);
			guanli_order.setAdapter(deleteAdapter);
			datalist.clear();
			// Orders ticked earlier belong to the list just cleared, so they are no longer selected.
			selectedOrders.clear();
			allSelected = false;
			tb_allselected.setBackgroundResource(R.drawable.flquan_icon_weixuan);
			PageIndex = 1;
			MyOrder();
			break;
		}
	}

	@Override
	public void HY_initWidgetAction() {
		tb_allselected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all puts every loaded order in selectedOrders once. Deselect empties it. The
				// adapter redraws the check icons from selectedOrders.
				if (!allSelected) {
					allSelected = true;
					tb_allselected
							.setBackgroundResource(R.drawable.flquan_icon_xuanzhong);
					selectedOrders.clear();
					selectedOrders.addAll(datalist);
					deleteAdapter.notifyDataSetChanged();
				} else {
					allSelected = false;
					tb_allselected
					.setBackgroundResource(R.drawable.flquan_icon_weixuan);
					selectedOrders.clear();
					deleteAdapter.notifyDataSetChanged();
				}
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OffTbkOrder reads selectedOrders.get(0), so this size check is what keeps it
				// from running on an empty selection.
				if (selectedOrders.size()>0) {
					
					OffTbkOrder();
				}else{
					showToast("请选择要删除的订单");
				}

			}
		});
	}

	@Override
	protected void HY_init() {
		// getConnectionInfo returns the address as an int. intToIp turns it into text once here,
		// and every later ticket request reuses the result.
		WifiManager wifiManager = (WifiManager) getApplication()
				.getSystemService(WIFI_SERVICE);
		// The Wi-Fi address is read as the user left Wi-Fi: 0 while it is off or not connected.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		ip = intToIp(ipAddress);
		// The stored "oedertype" picks the first tab. "0" to "3" match the tab branches of
		// zongheOnClick without clearing datalist, which is still empty here. Any other value,
		// including the default "-1", sets no adapter and makes no request.
		if (MySharedPreference.get("oedertype", "-1", getApplicationContext())
				.equals("1")) {
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "1";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			MyOrder();
		} else if (MySharedPreference.get("oedertype", "-1",
				getApplicationContext()).equals("2")) {
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "2";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			MyOrder();
		} else if (MySharedPreference.get("oedertype", "-1",
				getApplicationContext()).equals("3")) {
			tv_all.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "3";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			MyOrder();
		} else if (MySharedPreference.get("oedertype", "-1",
				getApplicationContext()).equals("0")) {
			tv_all.setTextColor(getResources().getColor(R.color.ziti_red_03));
			tv_yifanli
					.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_yigenzong.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guoqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_guanli.setTextColor(getResources().getColor(R.color.ziti_black));
			rl_bottom.setVisibility(View.GONE);
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
			typeid = "0";
			istype = "0";
			adapter = new FanLiOrderAdapter(activity, datalist, istype, select);
			lv_order.setAdapter(adapter);
			MyOrder();
		}

		// Both pull views wait 1000 ms, close the refresh indicator and then request. A header
		// pull restarts at page 1 on an empty list, and a footer pull asks for the next page.
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete();
								datalist.clear();
								PageIndex=1;
								MyOrder();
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
								// Example: with TotalPages 3, footer pulls load pages 2 and 3,
								// then a pull at PageIndex 3 only shows the all-loaded toast.
								if (TotalPages != PageIndex) {
									PageIndex++;
									MyOrder();
								} else {
									showToast("已加载完毕");
								}
							}
						}, 1000);
					}
				});
		// Same paging as the browse list, but a header pull here also drops the selection, because
		// the rows it pointed at are reloaded.
		mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						mPullToRefreshView2.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView2.onHeaderRefreshComplete();
								datalist.clear();
								selectedOrders.clear();
								allSelected = false;
								tb_allselected.setBackgroundResource(R.drawable.flquan_icon_weixuan);
								PageIndex=1;
								MyOrder();
							}
						}, 1000);
					}
				});
		mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						mPullToRefreshView2.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView2.onFooterRefreshComplete();
								if (TotalPages != PageIndex) {
									PageIndex++;
									MyOrder();
								} else {
									showToast("已加载完毕");
								}
							}
						}, 1000);
					}
				});
	}

	// 将整型IP地址转换为点分十进制字符串
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Gives code holding this activity access to the handler, so it can post messages 1 to 3 to
	 * the main thread.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * This adapter draws the orders in the manage tab with a delete check box. It shares the
	 * activity's datalist and reads the selection from the outer selectedOrders.
	 */
	public class DeliteOrderAdapter extends BaseAdapter {
		/**
		 * Used for inflating rows and reading colours. The adapter is built with the outer
		 * activity.
		 */
		private Activity activity;
		private ArrayList<MyorderItems> list;

		public DeliteOrderAdapter(Activity activity, ArrayList<MyorderItems> list) {
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the order. Callers that need the order must index
			// list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
        /**
         * Empties the shared list, so the other adapter sees it empty too.
         */
        public void clear(){
        	list.clear();
        }
		class Holder {
			SlideDeleteView sdv_order;
			ImageView iv_logo; // 对应订单item布局中的图片
			TextView tv_name; // 标题，描述
			TextView tv_date; // 日期
			TextView tv_fanlifee; // 返利金额
			TextView tv_orderno; // 订单号
			TextView tv_status; // 状态
			ImageView iv_delete;
			LinearLayout ll_delete;
			LinearLayout ll_order;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated once and then recycled through the Holder tag. That is why every
			// field below, including margins and icons, is set again on each bind, or a reused row
			// would keep another order's state.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_order, null);
				holder.sdv_order = (SlideDeleteView) convertView
						.findViewById(R.id.sdv_order);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_fanlifee = (TextView) convertView
						.findViewById(R.id.tv_fanlifee);
				holder.tv_orderno = (TextView) convertView
						.findViewById(R.id.tv_orderno);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				holder.ll_delete = (LinearLayout) convertView
						.findViewById(R.id.ll_delete);
				holder.ll_order = (LinearLayout) convertView
						.findViewById(R.id.ll_order);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// A -60 px left margin on the order content, with ll_delete made visible, changes the
			// row layout for the manage list. It is set on every bind because the same item_order
			// layout is recycled.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ll_order
					.getLayoutParams();
			lp.setMargins(-60, 0, 0, 0);
			holder.ll_order.setLayoutParams(lp);
			holder.ll_delete.setVisibility(View.VISIBLE);
			// With an empty selection every row shows the unticked icon without checking list
			// membership.
			if (selectedOrders.size()>0) {
				// Membership is tested with MyorderItems.equals. A row shows as checked only if
				// its own order is in selectedOrders.
				if (selectedOrders.contains(list.get(position))) {
					holder.iv_delete
							.setBackgroundResource(R.drawable.flquan_icon_xuanzhong);
				}else{
					holder.iv_delete
					.setBackgroundResource(R.drawable.flquan_icon_weixuan);
				}
			} else {
				holder.iv_delete
						.setBackgroundResource(R.drawable.flquan_icon_weixuan);
			}
			final Holder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping a row toggles its order in selectedOrders. The adapter is then
					// refreshed, so every icon is redrawn from the selection.
					if (selectedOrders.size()>0) {
						if (selectedOrders.contains(list.get(position))) {
							holder1.iv_delete
									.setBackgroundResource(R.drawable.flquan_icon_weixuan);
							selectedOrders.remove(list.get(position));
						} else {
							holder1.iv_delete
									.setBackgroundResource(R.drawable.flquan_icon_weixuan);
							selectedOrders.add(list.get(position));
						}

					} else {
						holder1.iv_delete
								.setBackgroundResource(R.drawable.flquan_icon_xuanzhong);
						selectedOrders.add(list.get(position));
					}
					// When every loaded order is selected, the select-all flag and its icon are set.
					// Otherwise they are cleared, keeping them in step with row taps.
					if (selectedOrders.size() == list.size()) {
						allSelected = true;
						tb_allselected.setBackgroundResource(R.drawable.flquan_icon_xuanzhong);
					}else{
						allSelected = false;
						tb_allselected.setBackgroundResource(R.drawable.flquan_icon_weixuan);
					}
					notifyDataSetChanged();
				}
			});
			// Order type "1" gets one logo and any other value the other. datalist and list are
			// the same object here, so mixing them reads the same order.
			if (datalist.get(position).getOrderType().equals("1")) {

				holder.iv_logo.setImageResource(R.drawable.icon_jingdong);
			} else {
				holder.iv_logo.setImageResource(R.drawable.flquan_icon_taobao);
			}
			holder.tv_name.setText(list.get(position).getTitle());
			holder.tv_fanlifee.setText("预计返利："+datalist.get(position).getJFBCount());
			holder.tv_date.setText(list.get(position).getDateStr());
			holder.tv_orderno.setText("订单号："+datalist.get(position).getOrderNum());
			// State "0" and states "2" and "3" are shown as green plain text. Any other state,
			// including null, gets the button background and white text.
			if ("0".equals(datalist.get(position).getState())) {
				holder.tv_status.setText("待返利");
				holder.tv_status.setBackgroundDrawable(null);
				holder.tv_status.setTextColor(activity.getResources().getColor(
						R.color.ziti_green_01));
			} else {
				if ("2".equals(list.get(position).getState())) {
					holder.tv_status.setText("过期失效");
					holder.tv_status.setBackgroundDrawable(null);
					holder.tv_status.setTextColor(activity.getResources().getColor(
							R.color.ziti_green_01));
				} else if ("3".equals(list.get(position).getState())) {
					holder.tv_status.setText("已跟踪");
					holder.tv_status.setBackgroundDrawable(null);
					holder.tv_status.setTextColor(activity.getResources().getColor(
							R.color.ziti_green_01));
				} else {
					holder.tv_status.setText("使用返利劵");
					holder.tv_status
							.setBackgroundResource(R.drawable.bg_selector_button_normal);
					holder.tv_status.setTextColor(activity.getResources().getColor(
							R.color.ziti_white));
				}
			}
			return convertView;
		}
	}

	private void showPopupWindow() {
		// The window and its listeners are built only once and then reused. Later calls just show
		// it again over R.id.ll_main, centred.
		if (pw_fanlijuan == null) {

			final View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popup_fanlijuan, null);
			// 创建一个PopuWidow对象
			pw_fanlijuan = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			ListView lv_fanlijuan = (ListView) view.findViewById(R.id.lv_fanlijuan);
			ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("请选择返利劵");
			// Defaults the choice to the first ticket, so OK works without a tap. This runs only
			// when the window is first built.
			TicketId=rebateTicketsItems.get(0).getTicketId();
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_fanlijuan.dismiss();
				}
			});
			// The adapter holds the shared rebateTicketsItems list, so a later MyOrder refill
			// changes what this popup lists.
			final FanLiJuan2Adapter adapter = new FanLiJuan2Adapter(this,
					rebateTicketsItems);
			lv_fanlijuan.setAdapter(adapter);
			view.findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// TicketId is set from get(0) when the window is built, and a row tap replaces
					// it with that row's ticket id.
					if (!"".equals(TicketId)) {
						PostUseRebateTicket();
					} else {
						showToast("请选择返利券");
					}
				}
			});
			// A tap records that row's ticket id for the request and tells the adapter which
			// position to highlight.
			lv_fanlijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
					TicketId=rebateTicketsItems.get(position).getTicketId();
					adapter.setSelectedPosition(position);
				}

			});
		}
		// Focusable is set before showing so the popup takes input while it is open.
		pw_fanlijuan.setFocusable(true);
		pw_fanlijuan
				.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
	}

	// 订单
	private void MyOrder() {
		showDialog();
		// Request path: MyOrder/{userid}/{PageIndex}/10/{typeid}. Example: user 7 on page 2 of tab
		// "3" gives MyOrder/7/2/10/3. It uses a fixed page size of 10 and sends the signing header
		// from AppConfig.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// If no user id was saved, "-1" is sent in the path.
		String userid = MySharedPreference.get("userid", "-1",
				getApplicationContext());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.MemberController_URL
				+ "MyOrder/" + userid + "/" + String.valueOf(PageIndex) + "/"
				+ "10/" + typeid);
		client.get(AppConfig.MemberController_URL + "MyOrder/" + userid + "/"
				+ String.valueOf(PageIndex) + "/" + "10/" + typeid, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Status is a string in the JSON, parsed to int. Only 10000 is handled
							// as success, and any other code shows the server's Message.
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							String Data = jsonObject.getString("Data");
							switch (Status) {
							case 10000:
								Gson gson = new Gson();
								Type type = new TypeToken<OrderBean>() {
								}.getType();
								// Data is parsed before the "null" check below. The check then
								// decides whether to append items and update TotalPages and the
								// tickets.
								orderbean = gson
										.fromJson(Data, type);
								// Each successful page adds to datalist, and callers clear it
								// first when they start over at page 1.
								if (!Data.equals("null")) {
									datalist.addAll(orderbean.getMyorderItems());
									TotalPages = Integer.parseInt(orderbean
											.getTotalPages());
									if (orderbean.getRebateTicketsItems() != null) {
										// The tickets replace those of an earlier load in the
										// shared list that the ticket popup's adapter shows.
										rebateTicketsItems.clear();
										rebateTicketsItems.addAll(orderbean.getRebateTicketsItems());
									}
								} else {
									mPullToRefreshView.setfootervisible();
									showToast("暂无订单！");
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (deleteAdapter != null) {
									deleteAdapter.notifyDataSetChanged();
								}
								// On the first page, four or fewer orders hide the footer, so
								// there is no pull to load more. Any later page shows it.
								if (PageIndex == 1) {
									
									if (datalist != null) {
										if (datalist.size() <= 4) {
											mPullToRefreshView.setfooterhidden();
										} else {
											mPullToRefreshView.setfootervisible();
										}
									} else {
										mPullToRefreshView.setfootervisible();
									}
								} else {
									mPullToRefreshView.setfootervisible();
								}
								break;
							default:
								// Only JSONException is caught. On a parse failure the list stays
								// as it was and the dialog is dismissed.
								showToast(jsonObject.getString("Message"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	// 删除订单
	private void OffTbkOrder() {
		// POSTs UserId and the comma-joined order numbers as form fields to OffTbkOrder, with the
		// same sign header.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String userid = MySharedPreference.get("userid", "-1",
				getApplicationContext());
		// As in MyOrder, "-1" is sent when no user id is saved.
		params.add("UserId", userid);
		
		// The precondition is that selectedOrders is non-empty, which the delete button's check
		// guarantees. The order numbers are joined with commas. For example, three selected orders
		// A, B and C give "A,B,C".
		String orderNums=selectedOrders.get(0).getOrderNum();
		for (int i = 1; i < selectedOrders.size(); i++) {
			orderNums +=","+selectedOrders.get(i).getOrderNum();
        }
		params.add("TbkOrderIds", orderNums);
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.MemberController_URL
				+ "OffTbkOrder" + params.toString());
		// The selection is read when the request is built, so taps made while it is in flight
		// don't change what is deleted.
		client.post(AppConfig.MemberController_URL + "OffTbkOrder", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println("----44----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:
								// After a delete the manage list reloads from page 1 with the same
								// filter. The selection and select-all icon are reset, since those
								// rows are gone.
								typeid = "1";
								istype = "1";
								datalist.clear();
								PageIndex = 1;
								MyOrder();
								TbkOrderIds="";
								selectedOrders.clear();
								allSelected = false;
								tb_allselected.setBackgroundResource(R.drawable.flquan_icon_weixuan);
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
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	// 使用返利卷
	private void PostUseRebateTicket() {
		// Form fields: user id, nickname (each "-1" when unsaved), the constant Source "3", the
		// chosen TicketId, the OrderNum from the handler message and the Wi-Fi ip.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add(
				"userId",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		params.add("NickName", MySharedPreference.get("nickname", "-1",
				getApplicationContext()));
		params.add("Source", "3");
		params.add("TicketId", TicketId);
		params.add("OrderNum", OrderNum);
		params.add("Ip", ip);
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----" + AppConfig.MemberController_URL
				+ "PostUseRebateTicket" + params.toString());
		client.post(AppConfig.MemberController_URL + "PostUseRebateTicket",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println("----44----" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							// The popup is closed only on success. On any other status it stays
							// open with the server message shown, so the user can choose again.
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
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}
}
