/*
 * Shows the signed-in user's lottery records in a pull-to-refresh list, one page at a time, and
 * lets the user set a shipping address for a prize. GetMyLotteryRecord fetches 15 records per page
 * and appends them to dataList, and the inner ChouJiangRecorderAdapter draws rows from that same
 * list object. Pull-down sets PageIndex back to 1 and reloads, and pull-up advances PageIndex
 * until it equals TotalPages. Tapping a row's status opens a chain of adapter popups: a fetched
 * address view, or a prompt that loads the saved addresses so the user can pick one or type a new
 * one. A successful address submission clears the list, reloads page 1 and shows a confirmation
 * popup whose button posts a message to the activity's handler.
 */
package com.alvatix.rebate.four;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.AddressBean;
import com.alvatix.rebate.Bean.DataListBean;
import com.alvatix.rebate.Bean.LotteryRecordBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.TakedeliveryAddressAdapter;
import com.alvatix.rebate.adapter.addressAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.FeedBackActivity;
import com.alvatix.rebate.five.MailActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.util.dialog.MyDialog_02;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>类描述：抽奖记录
 */
public class ChouJiangRecorderActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.lv_choujiangrecorder)
	private ListView lv_choujiangrecorder;
	
	private ChouJiangRecorderAdapter adapter;
	
	/**
	 * Holds every record loaded so far, oldest page first; the adapter is given this exact list
	 * object, so clear and addAll here change what the ListView shows once notifyDataSetChanged
	 * runs.
	 */
	List<DataListBean> dataList = new ArrayList<>();
	/**
	 * Found by id in HY_init rather than injected; its header and footer listeners drive all
	 * paging after the first load.
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Created on the first call of showHashAddress or showNoAddress and then reused, so listeners
	 * are attached only once per window.
	 */
	private PopupWindow pw_hasaddress, pw_noaddress;

	/**
	 * 1-based page number put in the record URL; it is moved forward before a pull-up request and
	 * moved back when that request fails.
	 */
	private int PageIndex = 1;

	/**
	 * Sets the base class fields activity and HY_R_layout_id in the constructor, so they already
	 * hold values before any lifecycle callback runs.
	 */
	public ChouJiangRecorderActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_choujiangrecorder;
	}
	
	

	/**
	 * Created on the thread that builds the activity; showPopupWindow4 reaches it through
	 * getHandler and sends what=0, which no case here handles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	@Override
	public void HY_initWidgetAction() {
			
		
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}	

	@Override
	protected void HY_init() {
		System.out.println("------已进入");
		// Starts the page-1 request before the listeners are attached; the adapter is only built
		// when that response arrives.
		GetMyLotteryRecord();
		
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Waits one second on the UI thread, hides the header, then empties the
						// list and asks for page 1 again, so old and new records never mix.
						mPullToRefreshView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete();
								if (dataList.size() > 0 || dataList != null) {
									dataList.clear();
									adapter.notifyDataSetChanged();
								}
								PageIndex=1;
								GetMyLotteryRecord();
							}
						}, 1000);
					}
				});
		/* 上拉加载更多 */
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Same one-second delay as the header; the footer is hidden before the
						// next page is requested.
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onFooterRefreshComplete();
								// Compares the latest page response's TotalPages with the current
								// index. Example: with TotalPages 3 and PageIndex 2 it moves to 3
								// and fetches; at 3 it shows the all-loaded toast instead.
								if (!lotteryRecordBean.getTotalPages().equals(PageIndex)) {
									PageIndex++;
									GetMyLotteryRecord();
								}else
								{
									showToast("已加载完毕");
								}
							}
						}, 1000);
					}
				});
		
	}

	/**
	 *<P> 显示已有地址
	 */
	private void showHashAddress() {
		// Builds the popup only once; later calls only show the cached window again.
		if (null == pw_hasaddress) {

			View view = LayoutInflater
					.from(getApplicationContext())
					.inflate(R.layout.popup_takedeliveryaddress, null);

			pw_hasaddress = new PopupWindow(view,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			// Colours the first four characters of the layout's existing text; setSpan needs that
			// text to be at least four characters long or it throws IndexOutOfBoundsException.
			SpannableString ss = new SpannableString(tv_address.getText());
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.ziti_gray_05)), 0,
					4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_address.setText(ss);

			View iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					pw_hasaddress.dismiss();
				}
			});

			View b_kefu = view.findViewById(R.id.b_kefu);
			b_kefu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mStartActivity(FeedBackActivity.class);
				

				}
			});

			View b_ok = view.findViewById(R.id.b_ok);
			b_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_hasaddress.dismiss();
				}
			});
		}

		// Anchors the window to R.id.ll_main, so that view must exist in this activity's layout.
		pw_hasaddress.showAtLocation((View) findViewById(R.id.ll_main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 *<P> 显示无地址
	 */
	private void showNoAddress() {
		if (null == pw_noaddress) {

			View view = LayoutInflater
					.from(getApplicationContext())
					.inflate(R.layout.popup_noaddress, null);

			pw_noaddress = new PopupWindow(view,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// 初始化
			ListView lv_address = (ListView) view.findViewById(R.id.lv_address);

			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			// Gives the adapter five empty maps, so the address list has exactly five rows to
			// show.
			for (int i = 0; i < 5; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				list.add(map);

			}
			// Declared final so the item listener below can move its selected position.
			final TakedeliveryAddressAdapter adapter = new TakedeliveryAddressAdapter(
					ChouJiangRecorderActivity.this, list);
			lv_address.setAdapter(adapter);

			View iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw_noaddress.dismiss();
				}
			});

			View b_ok = view.findViewById(R.id.b_ok);
			b_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pw_noaddress.dismiss();
				}
			});

			View tv_newaddress = view.findViewById(R.id.tv_newaddress);
			tv_newaddress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
				}
			});

			lv_address.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setSelectedPosition(position);

				}
			});
		}
		// Made focusable before each show so the popup's views can take clicks and focus.
		pw_noaddress.setFocusable(true);
		pw_noaddress.showAtLocation((View) findViewById(R.id.ll_main),
				Gravity.CENTER, 0, 0);
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	
	/**
	 * Non-static inner class, so it can call the activity's GetMyLotteryRecord and change
	 * PageIndex. Inside it, dataList and adapter mean this class's own fields: dataList is the
	 * list the activity passed in, and adapter is an addressAdapter.
	 */
	public class ChouJiangRecorderAdapter extends BaseAdapter {

	
		
		List<DataListBean> dataList = new ArrayList<>();
		Activity activity;
		
		
		addressAdapter adapter;
		/**
		 * Set from the tapped row at click time and reused by every later address request, so the
		 * last row tapped decides which prize is updated.
		 */
		String awardId = ""; //抽奖id
		/**
		 * ReceiverName, Phone and AddressDetail are filled by ShowReceiverAddress just before
		 * showPopupWindow0 reads them.
		 */
		String ReceiverName = "";//记录收货地址
		String Phone = "";
		String AddressDetail = "";
		/**
		 * Replaced as a whole by each successful GetReceiverAddressList, then wrapped in a new
		 * addressAdapter by showPopupWindow2.
		 */
		ArrayList<AddressBean> addresslist = new ArrayList<AddressBean>();//地址
		
		
	
	
		/**
		 * Copied from popup 3's fields when its button is pressed, then sent by
		 * SetNewReceiverAddress.
		 */
		String name = "";
		String phone = "";
		String address = "";
		public MyDialog_02 dialog_02;
		/**
		 * Each showPopupWindowN builds a fresh window and stores it in its field; the dismiss
		 * listeners read the field when clicked, so they close the most recent window of that
		 * kind.
		 */
		private PopupWindow pw_teach_00;
		private PopupWindow pw_teach_01;
		private PopupWindow pw_teach_02;
		private PopupWindow pw_teach_03;
		private PopupWindow pw_teach_04;

		
		
		@Override
		public int getCount() {
			// Returns zero for a null list, so the ListView draws no rows instead of failing.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the DataListBean; anything calling getItem gets an
			// Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		public ChouJiangRecorderAdapter(Activity activity,List<DataListBean> dataList){	
			this.activity=activity;
            this.dataList=dataList;
			
		}

		private class Holder {
			TextView tv_time,tv_jiangli,tv_status;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when there is no view to recycle; a recycled row brings its
			// Holder back through the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_choujiangrecoder, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_jiangli = (TextView) convertView.findViewById(R.id.tv_jiangli);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			} else {
				holder = (Holder)convertView.getTag();
			}
			
			holder.tv_time.setText(dataList.get(position).getDateStr());
			holder.tv_jiangli.setText(dataList.get(position).getMessage());
			System.out.println("-----12----"+dataList.get(position).getState());
			// Maps State "0" (waiting for the prize), "1" (shipping address), "3" (put into the
			// account) and "2" (check site messages) to a label and colour. Any other state leaves
			// the row's text and colour unchanged, which on a recycled row is the last item it
			// showed.
			if ("0".equals(dataList.get(position).getState())) {
				holder.tv_status.setText("等待发奖");
				holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));
			}else if ("1".equals(dataList.get(position).getState())) {
				holder.tv_status.setText("收货地址");
				holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));
			}else if ("3".equals(dataList.get(position).getState())) {
				holder.tv_status.setText("已放入账户");
				holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_black_04));

			}else if ("2".equals(dataList.get(position).getState())) {
				holder.tv_status.setText("查收站内信息");
				holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));

			}
			
		
		
		
			// A new listener is set on every bind, and it reads dataList when clicked rather than
			// when bound, using the final position captured here.
			holder.tv_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					awardId = dataList.get(position).getId().toString();
					if ("1".equals(dataList.get(position).getState())) {
						
						// For State "1", HasAds "0" opens the no-address prompt; any other HasAds
						// value fetches the stored address and shows it in popup 0.
						if ("0".equals(dataList.get(position).getHasAds())) {
							showPopupWindow1(v);
						}else {
							ShowReceiverAddress(v);
						}
					}else if ("2".equals(dataList.get(position).getState())) {
	                     Intent intent=new Intent(activity,MailActivity.class);
	                     activity.startActivity(intent);
					}
					
				}
			});
			
			return convertView;
		}
		
		
		
/**
 * 已添加的地址
 */
		private void showPopupWindow0(View vi) {
					// Fills popup_takedeliveryaddress with the fields ShowReceiverAddress just
					// set, so it must only run after that request succeeds.
					View view = LayoutInflater.from(activity).inflate(R.layout.popup_takedeliveryaddress, null);
					
					TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
					tv_address.setText(AddressDetail);
					
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_name.setText(ReceiverName);
					
					TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
					tv_phone.setText(Phone);
					
					ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
					iv_delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw_teach_00.dismiss();
						}
					});
					
					
					Button b_kefu = (Button)view.findViewById(R.id.b_kefu);
					b_kefu.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Opens the feedback screen and then closes this popup, so the user
							// does not return to it.
							Intent intent = new Intent();
							intent.setClass(activity, FeedBackActivity.class);
							activity.startActivity(intent);
							pw_teach_00.dismiss();
						}
					});
					
					Button b_ok = (Button)view.findViewById(R.id.b_ok);
					b_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw_teach_00.dismiss();
						}
					});
					
					// The window is created after the listeners are attached; those listeners only
					// read pw_teach_00 when clicked, and by then it points at this window.
					pw_teach_00 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					pw_teach_00.setFocusable(true);
					pw_teach_00.showAtLocation(vi,
							Gravity.CENTER, 0, 0);
				}
/**
 * 未添加地址
 * @param vi
 */
private void showPopupWindow1(View vi) {
			
			View view = LayoutInflater.from(activity).inflate(R.layout.popup_noaddress, null);
			ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
			// Reuses the popup_noaddress layout for the no-address case: it hides the address list
			// and the new-address link and shows tv_address.
			lv_address.setVisibility(View.GONE);
			
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_address.setVisibility(View.VISIBLE);
			
			
			
			
			
			TextView tv_newaddress = (TextView) view.findViewById(R.id.tv_newaddress);
			tv_newaddress.setVisibility(View.GONE);
			
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("收货地址：");
			
			
			
			
			
			ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw_teach_01.dismiss();
				}
			});
			Button b_ok = (Button)view.findViewById(R.id.b_ok);
			b_ok.setText("设置收货地址");
			// Loads the user's saved addresses; popup 1 stays open until that request succeeds,
			// then it is replaced by popup 2.
			b_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					
					//获取用户收货地址
					GetReceiverAddressList(vi);
				}
			});
			
			pw_teach_01 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pw_teach_01.setFocusable(true);
			pw_teach_01.showAtLocation(vi,
					Gravity.CENTER, 0, 0);
		}

/**
 * 设置地址收货地址
 * @param vi
 */
private void showPopupWindow2(View vi) {
			
			View view = LayoutInflater.from(activity).inflate(R.layout.popup_noaddress, null);
			ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
			Button b_ok = (Button) view.findViewById(R.id.b_ok);

			
			TextView tv_newaddress = (TextView) view.findViewById(R.id.tv_newaddress);
			
				// A new addressAdapter is built on each opening, so it holds whatever addresslist
				// the last GetReceiverAddressList stored; SetReceiverAddress then reads the chosen
				// address id from it.
				adapter = new addressAdapter(activity, addresslist);
			lv_address.setAdapter(adapter);
			
					
					
					ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
					iv_delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pw_teach_02.dismiss();
						}
					});

					b_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SetReceiverAddress(vi);
						}
					});
					
					// Opens the manual-entry popup before closing this one; the awardId field
					// carries the prize across.
					tv_newaddress.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showPopupWindow3(vi);
							pw_teach_02.dismiss();
						}
					});
					
					pw_teach_02 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					pw_teach_02.setFocusable(true);
					pw_teach_02.showAtLocation(vi,
							Gravity.CENTER, 0, 0);
				}

/**
 * 设置新的收货地址
 * @param vi
 */
private void showPopupWindow3(View vi) {
			
			View view = LayoutInflater.from(activity).inflate(R.layout.popup_writeadd, null);
			ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
			
			iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pw_teach_03.dismiss();
				}
			});
			EditText et_name = (EditText)view.findViewById(R.id.et_name);
			EditText et_phone = (EditText)view.findViewById(R.id.et_phone);
			EditText et_address = (EditText)view.findViewById(R.id.et_address);
			
			
			
			view.findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The three texts are read when the button is pressed, not when the popup
					// opens.
					name = et_name.getText().toString();
					phone = et_phone.getText().toString();
					address = et_address.getText().toString();
					
					// Checks name, then phone, then address, and shows only the first missing
					// field's toast. Example: name "A" with an empty phone shows "请输入电话号码" and
					// sends nothing. Whitespace counts as filled in.
					if (!name.equals("")) {
						if (!phone.equals("")) {
							if (!address.equals("")) {
								SetNewReceiverAddress(vi);
							}else
							{
								Toast.makeText(activity, "请输入收货地址", Toast.LENGTH_SHORT).show();
							}
						}else
						{
							Toast.makeText(activity, "请输入电话号码", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						Toast.makeText(activity, "请输入收货人", Toast.LENGTH_SHORT).show();
					}
				}
			});
			pw_teach_03 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pw_teach_03.setFocusable(true);
			pw_teach_03.showAtLocation(vi,
					Gravity.CENTER, 0, 0);
		}


/**
 *<P> 抽奖提示
 */
private void showPopupWindow4(View vi) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_choujiang, null);
		 TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

		 RelativeLayout rl_diss = (RelativeLayout) view.findViewById(R.id.rl_diss);
		 rl_diss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw_teach_04.dismiss();
			}
		});
		 
		 
		 
		 view.findViewById(R.id.b_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Casts activity to ChouJiangRecorderActivity, so this adapter must be built with
				// that activity; the message goes to the outer handler with what=0.
				Message msg = new Message();
				msg.what=0;
				((ChouJiangRecorderActivity)activity).getHandler().sendMessage(msg);
	
				pw_teach_04.dismiss();
			}
		});
		 
		 pw_teach_04 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 pw_teach_04.setFocusable(true);
		 pw_teach_04.showAtLocation(vi,
				 Gravity.CENTER, 0, 0);
		
		 
	}


		private void GetReceiverAddressList(final View v) {
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			// Every request in this file sends AppConfig.Sign in a "sign" header; the user id in
			// the path falls back to "-1" when none is stored.
			client.addHeader("sign", AppConfig.Sign);
			System.out.println(AppConfig.MemberController_URL+"GetReceiverAddressList/"+MySharedPreference.get("userid", "-1",activity)+params.toString());
			client.get(AppConfig.MemberController_URL+"GetReceiverAddressList/"+MySharedPreference.get("userid", "-1",activity), params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result=new String(arg2);
					try {
						JSONObject jsonObject=new JSONObject(result);
						// Status arrives as a string and 10000 is the only success code handled;
						// any other code shows the server's Message.
						int Status=Integer.parseInt(jsonObject.getString("Status"));
						switch (Status) {
						case 10000:							 							
							Gson gson=new Gson();
							Type type=new TypeToken<List<AddressBean>>(){}.getType();
							// Empties the old list before replacing it, so any addressAdapter
							// still holding that old object also becomes empty.
							if (addresslist.size() > 0 && addresslist != null) {
								addresslist.clear();
							}
							addresslist=gson.fromJson(jsonObject.getString("Data"),type);
							// Popup 2 is shown first and popup 1 closed afterwards, so the screen
							// always has a popup showing during the swap.
							showPopupWindow2(v);
							pw_teach_01.dismiss();
							break;
						default:
							Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
				}
			});
		}
	
	
	
/**
 *<P> 设置抽奖收货地址
 *@param v
 */
		private void SetReceiverAddress(final View v) {
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			// Sends the prize id from the last tapped row and the address id the current
			// addressAdapter reports through AdsId().
			params.add("awardId", awardId); //奖品id
			params.add("adsId", adapter.AdsId());			
			client.addHeader("sign", AppConfig.Sign);
			System.out.println("--333----"+AppConfig.Act_URL+"SetReceiverAddress"+params.toString());
			client.post(AppConfig.Act_URL+"SetReceiverAddress", params, new AsyncHttpResponseHandler() {

			
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					System.out.println("----44----"+result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						int Status = Integer.parseInt(jsonObject.getString("Status"));
						
						switch (Status) {
						case 10000:
							// On success the confirmation popup is shown, the shared list is
							// emptied, PageIndex is set to 1 and page 1 is fetched again, and only
							// then does popup 2 close.
							showPopupWindow4(v);	
							dataList.clear();
							// Here adapter is the addressAdapter field, not the record list's
							// adapter; the records are redrawn when GetMyLotteryRecord's response
							// calls notifyDataSetChanged.
							adapter.notifyDataSetChanged();
							PageIndex = 1;
							GetMyLotteryRecord();
							pw_teach_02.dismiss();
							
							break;
						default:							
							break;
						}
						// Runs for every parsed status, success included, so the server's Message
						// is shown each time.
						Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		
		
		
		private void SetNewReceiverAddress(final View v) {
						AsyncHttpClient client=new AsyncHttpClient();
						RequestParams params=new RequestParams();
						// Sends the prize, the stored user id and the three texts checked in popup
						// 3 as form fields.
						params.add("AwardId", awardId);
						params.add("UserId", MySharedPreference.get("userid", "-1",activity));
						params.add("ReceiverName", name);
						params.add("Phone", phone);
						params.add("AddressDetail", address);

						client.addHeader("sign", AppConfig.Sign);
						System.out.println("--333----"+AppConfig.Act_URL+"SetNewReceiverAddress"+params.toString());
						client.post(AppConfig.Act_URL+"SetNewReceiverAddress", params, new AsyncHttpResponseHandler() {

						
							@Override
							public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
								String result = new String(arg2);
								System.out.println("----44----"+result);
								try {
									JSONObject jsonObject = new JSONObject(result);
									int Status = Integer.parseInt(jsonObject.getString("Status"));
									
									switch (Status) {
									case 10000:								
										// Reloads the records before showing the confirmation,
										// which is the reverse of the order in SetReceiverAddress;
										// both close their own popup last.
										dataList.clear();
										adapter.notifyDataSetChanged();
										PageIndex = 1;
										GetMyLotteryRecord();
										showPopupWindow4(v);			
										pw_teach_03.dismiss();
										
										break;
									default:							
										break;
									}
									Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
								Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
							}
						});
					}
		
		
/**
 *<P> 查询收货地址
 *@param v
 */
private void ShowReceiverAddress(final View v) {
	// Shows this adapter's loading dialog, which is separate from the one the activity uses.
	showDialog();
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	client.addHeader("sign", AppConfig.Sign);
	System.out.println(AppConfig.Act_URL+"GetReceiverAddressList/"+awardId+params.toString());
	client.get(AppConfig.Act_URL+"ShowReceiverAddress/"+awardId, params, new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			dismissDialog();
			String result=new String(arg2);
			try {
				JSONObject jsonObject=new JSONObject(result);
				int Status=Integer.parseInt(jsonObject.getString("Status"));
				// optJSONObject gives null when Data is missing or not an object; it is only read
				// in the 10000 branch, and a missing key there throws JSONException, which the
				// catch handles.
				JSONObject Data=jsonObject.optJSONObject("Data");
				switch (Status) {
				case 10000:		
					ReceiverName = Data.getString("ReceiverName");
					Phone = Data.getString("Phone");
					AddressDetail = Data.getString("AddressDetail");
					showPopupWindow0(v);
					break;
				default:
					Toast.makeText(activity, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs again after the switch; the isShowing check in dismissDialog makes this second
			// call do nothing when the dialog is already closed.
			dismissDialog();
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			dismissDialog();
			Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
		}
	});
}

public void showDialog(){
	// Creates one dialog per adapter on first use and reuses it after that.
	if (dialog_02==null) {
		dialog_02=new MyDialog_02(activity);
	}
	dialog_02.show();
}

/**
 * Reads dialog_02 without a null check, so showDialog must run before this.
 */
public void dismissDialog(){
	if (dialog_02.isShowing()) {
		dialog_02.dismiss();
	}
}

}

	/**
	 * Holds the status of the latest record response and is overwritten by each one.
	 */
	int Status;
	public void GetMyLotteryRecord() {
		showDialog();
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("------"+AppConfig.Act_URL+"GetMyLotteryRecord/"+MySharedPreference.get("userid", "-1",getApplicationContext())+"/"+String.valueOf(PageIndex)+"/"+15);
		// GET path is userid/PageIndex/15, so each page holds at most 15 records. Example: the
		// second pull-up after a fresh load asks for page 3 of that size.
		client.get(AppConfig.Act_URL+"GetMyLotteryRecord/"+MySharedPreference.get("userid", "-1",getApplicationContext())+"/"+String.valueOf(PageIndex)+"/"+15, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				String result=new String(arg2);
				try {
					JSONObject jsonObject=new JSONObject(result);
					Status=Integer.parseInt(jsonObject.getString("Status"));
					String Data=jsonObject.optString("Data");
					switch (Status) {

					case 10000:
						Gson gson=new Gson();
						Type type =new TypeToken<LotteryRecordBean>(){}.getType();
						lotteryRecordBean=gson.fromJson(Data, type);
						// Appends to the shared list; the header refresh empties it before asking
						// for page 1, so pages are not repeated.
						dataList.addAll(lotteryRecordBean.getDataList());
						// The adapter is made on the first successful response and bound to
						// dataList; later pages only need notifyDataSetChanged.
						if (adapter == null) {
							adapter = new ChouJiangRecorderAdapter(activity, dataList);
							lv_choujiangrecorder.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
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
				}
				dismissDialog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				// Undoes the pull-up's increment on network failure. Example: moving from 2 to 3
				// and failing brings PageIndex back to 2, so the next pull-up asks for 3 again.
				if (PageIndex > 1) {
					PageIndex--;
				}
				showToast("服务器繁忙");
			}
		});
	}
	/**
	 * Holds the most recent page response; the footer listener reads TotalPages from it, so it
	 * must be set by a successful load before a pull-up.
	 */
	LotteryRecordBean lotteryRecordBean;
}
