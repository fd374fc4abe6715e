/*
 * Lists a user's prize-draw records as rows showing date, prize text and a coloured state label,
 * and lets the user act on a row by tapping that label. For state "1" the tap either fetches and
 * shows the address already set for that award, or opens a chain of popups: a prompt, then a list
 * of the user's saved addresses, or a form for a new address; the chosen or typed address is then
 * posted against the award. State "2" opens the mail screen instead. The steps pass data through
 * shared fields (awardId, form values, the address list, one PopupWindow field per popup): the tap
 * sets awardId, and each request reads it later. After a successful save, a confirmation popup
 * sends message 0 to the host's handler, so the host must be a ChouJiangRecorderActivity.
 */
package com.alvatix.rebate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.alvatix.rebate.R;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.five.FeedBackActivity;
import com.alvatix.rebate.five.MailActivity;
import com.alvatix.rebate.four.ChouJiangRecorderActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.util.dialog.MyDialog_02;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChouJiangRecorderAdapter extends BaseAdapter{
	

	/**
	 * The constructor replaces this with the caller's list reference, so the rows are whatever
	 * that list holds when the view rebinds.
	 */
	List<DataListBean> dataList = new ArrayList<DataListBean>();
	Activity activity;
	/**
	 * Loading dialog, created on the first showDialog call and reused; only ShowReceiverAddress
	 * shows it.
	 */
	public  MyDialog_02 dialog_02;
	
	
	public ChouJiangRecorderAdapter(Activity activity, List<DataListBean> dataList) {
		this.activity=activity;
	    this.dataList=dataList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; code that needs the record reads dataList
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Reuses the recycled row's holder so findViewById runs once per inflated view.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_choujiangrecoder, null);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_jiangli=(TextView) convertView.findViewById(R.id.tv_jiangli);
			holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_time.setText(dataList.get(position).getDateStr());
		holder.tv_jiangli.setText(dataList.get(position).getMessage());
		
		System.out.println("-----12----"+dataList.get(position).getState());
		// State "0" shows waiting for the prize, "1" the receiving address, "3" credited to the
		// account (black), and "2" check site mail. Any other state sets no text or colour, so a
		// recycled row keeps the label it had before.
		if("0".equals(dataList.get(position).getState())){
			holder.tv_status.setText("等待发奖");
			holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));
		}else if("1".equals(dataList.get(position).getState())){
			holder.tv_status.setText("收货地址");
			holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));
		}else if("3".equals(dataList.get(position).getState())){
			holder.tv_status.setText("已放入账户");
			holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_black_04));
		}else if("2".equals(dataList.get(position).getState())){
			holder.tv_status.setText("查收站内信息");
			holder.tv_status.setTextColor(activity.getResources().getColor(R.color.ziti_blue_01));
		}
		
		
		// The listener is set again on every bind so it captures this row's position. Any tap
		// overwrites the shared awardId, even for states that then do nothing.
		holder.tv_status.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				awardId = dataList.get(position).getId().toString();
				if("1".equals(dataList.get(position).getState())){					
					// Any value other than "0", including null, goes to the fetch of the address
					// already saved for this award.
					if("0".equals(dataList.get(position).getHasAds())){//0表示没有收货地址
						showPopupWindow1(v);				
					}else{
						ShowReceiverAddress(v);
					}				
				}else if("2".equals(dataList.get(position).getState())){	
					Intent intent = new Intent(activity,MailActivity.class);//查收站内信
					activity.startActivity(intent);
				}
			}
		});
		
		
		return convertView;
	}
	
	
	/**
	 * Caches the three row views per inflated row.
	 */
	private class Holder {
		TextView tv_time;
		TextView tv_jiangli;
		TextView tv_status;		
		
	}	
	/**
	 * Shared state between steps: awardId comes from the tapped row, and the next three are filled
	 * by ShowReceiverAddress just before showPopupWindow0 reads them.
	 */
	String awardId = "";
	String ReceiverName = "";
	String Phone = "";
	String AddressDetail = "";
	private PopupWindow pw_teach_00;
	/**
	 * Read-only view of the saved address; the customer-service button opens FeedBackActivity and
	 * closes the popup.
	 */
	private void showPopupWindow0(View vi) {	//显示已有的收货地址
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_takedeliveryaddress, null);
		
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setText(AddressDetail);//收货地址
		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(ReceiverName);//收货人		
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText(Phone);//收获人的手机号
		
				
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read when the click happens, so it holds the popup assigned below.
				pw_teach_00.dismiss();
			}
		});
		
		Button b_kefu = (Button) view.findViewById(R.id.b_kefu);
		b_kefu.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, FeedBackActivity.class);
				activity.startActivity(intent);				
				pw_teach_00.dismiss();		
			}
		});	
		Button b_ok = (Button) view.findViewById(R.id.b_ok);
		b_ok.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {	
					pw_teach_00.dismiss();		
			}
		});	
					
		// Full-screen and focusable, so the popup takes touches and the back key while it is open.
		pw_teach_00 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw_teach_00.setFocusable(true);
		pw_teach_00.showAtLocation(vi, Gravity.CENTER, 0, 0);
		
	}
	
	private PopupWindow pw_teach_01;
	/**
	 * Reuses the address-list layout with the list and the new-address link hidden. This popup is
	 * closed only when GetReceiverAddressList succeeds, so a failed request leaves it open.
	 */
	private void showPopupWindow1(View vi) { // 尚无收货地址，提示设置
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_noaddress, null);
		ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
		lv_address.setVisibility(View.GONE);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setVisibility(View.VISIBLE);
		TextView tv_newaddress = (TextView) view.findViewById(R.id.tv_newaddress);
		tv_newaddress.setVisibility(View.GONE);	
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("收货地址：");
		
		
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_teach_01.dismiss();
			}
		});		
		Button b_ok = (Button) view.findViewById(R.id.b_ok);
		b_ok.setText("设置收货地址");
		b_ok.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
					GetReceiverAddressList(vi);		
			}
		});		
		pw_teach_01 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw_teach_01.setFocusable(true);
		pw_teach_01.showAtLocation(vi, Gravity.CENTER, 0, 0);
	}
	

	
	/**
	 * The address list is replaced wholesale by each successful GetReceiverAddressList; the list
	 * adapter is built from it in showPopupWindow2.
	 */
	ArrayList<AddressBean> addresslist = new ArrayList<AddressBean>();
	addressAdapter adapter;
	private PopupWindow pw_teach_02;
	/**
	 * Shows the fetched addresses. OK posts the adapter's selected address id through
	 * SetReceiverAddress, and the new-address link swaps this popup for the entry form.
	 */
	private void showPopupWindow2(View vi) { // 收货地址列表
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_noaddress, null);
		ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
		Button b_ok = (Button) view.findViewById(R.id.b_ok);
		TextView tv_newaddress = (TextView) view.findViewById(R.id.tv_newaddress);
		
		
		adapter = new addressAdapter(activity, addresslist);
		lv_address.setAdapter(adapter);		
		
		
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_teach_02.dismiss();
			}
		});
		
		b_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetReceiverAddress(vi);			
			}
		});
		
		tv_newaddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow3(vi);
				pw_teach_02.dismiss();		
				
			}
		});
				
		pw_teach_02 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw_teach_02.setFocusable(true);
		pw_teach_02.showAtLocation(vi, Gravity.CENTER, 0, 0);
	}
	/**
	 * Form values copied from the entry popup on OK and read by SetNewReceiverAddress.
	 */
	String name = "";
	String phone = "";
	String address = "";
	private PopupWindow pw_teach_03;
	private void showPopupWindow3(View vi) { // 填写新的收货地址
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_writeadd, null);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_teach_03.dismiss();
				
				
			}
		});
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
		final EditText et_address = (EditText) view.findViewById(R.id.et_address);
		
		view.findViewById(R.id.b_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name=et_name.getText().toString();
				phone=et_phone.getText().toString();
				address = et_address.getText().toString();
				
				// Fields are checked in order and only the first empty one is reported; e.g. name
				// "A" with an empty phone shows only the phone prompt. Only the exact empty string
				// fails, so whitespace-only input passes.
				if(!name.equals("")){
						if(!phone.equals("")){
							if(!address.equals("")){
								SetNewReceiverAddress(vi);								
							}else{
								Toast.makeText(activity, "请输入收货地址", Toast.LENGTH_SHORT).show();
							}						
						}else{
							Toast.makeText(activity, "请输入电话号码", Toast.LENGTH_SHORT).show();
						}									
				}else{
					Toast.makeText(activity, "请输入收货人", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		pw_teach_03 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw_teach_03.setFocusable(true);
		pw_teach_03.showAtLocation(vi, Gravity.CENTER, 0, 0);
	}
	private PopupWindow pw_teach_04;
	/**
	 * Confirmation after a successful save. Tapping the background area closes it without any
	 * refresh; OK also tells the host activity to refresh.
	 */
	private void showPopupWindow4(View vi) { // 设置成功后的提示，确定后通知页面刷新
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_choujiang, null);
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
				// what=0 is the value the host's handler receives; the cast fails unless the
				// adapter was built with a ChouJiangRecorderActivity.
				Message msg=new Message();
				msg.what=0;
				((ChouJiangRecorderActivity) activity).getHandler().sendMessage(msg);
				pw_teach_04.dismiss();
			}
		});
			
		pw_teach_04 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pw_teach_04.setFocusable(true);
		pw_teach_04.showAtLocation(vi, Gravity.CENTER, 0, 0);
	}
	
	
	
	
	/**
	 * GETs the member's saved addresses, putting the user id from shared preferences ("-1" if
	 * absent) in the path. Status 10000 fills addresslist, opens the list popup and then closes
	 * the prompt; other statuses show the server Message, and a network failure shows a busy
	 * toast. A reply that is not valid JSON is only logged.
	 */
	private void GetReceiverAddressList(final View v) {	//获取收获人列表
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.MemberController_URL + "GetReceiverAddressList/" + MySharedPreference.get("userid", "-1", activity)+params.toString());			
		client.get(AppConfig.MemberController_URL + "GetReceiverAddressList/" + MySharedPreference.get("userid", "-1", activity), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:
								Gson gson = new Gson();
								Type type = new TypeToken<List<AddressBean>>() {}.getType();
								// 10000 is the success code here and in the other three requests.
								if(addresslist!=null&&addresslist.size()>0){
									addresslist.clear();
								}
								// The TypeToken keeps the generic element type so Gson builds
								// AddressBean objects; Gson's default List implementation is
								// ArrayList, which the field needs.
								addresslist=gson.fromJson(jsonObject.getString("Data"), type);
												
								showPopupWindow2(v);
								pw_teach_01.dismiss();				
								
								break;
							default:
								Toast.makeText(activity,
										jsonObject.getString("Message"), Toast.LENGTH_SHORT)
										.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	
	
	/**
	 * POSTs the award id and the selected address id. On 10000 the confirmation popup opens and
	 * the list popup closes.
	 */
	private void SetReceiverAddress(final View v) {	//为奖品设置已选的收货地址
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("awardId",awardId);
		params.add("adsId",adapter.AdsId());
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----"  +AppConfig.Act_URL + "SetReceiverAddress"+params.toString());			
		client.post(AppConfig.Act_URL + "SetReceiverAddress", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						System.out.println("----44----"+result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:								
								showPopupWindow4(v);
								pw_teach_02.dismiss();				
								
								break;
							default:
								
								break;
							}
							// Placed after the switch, so the server Message is shown for success
							// and failure alike.
							Toast.makeText(activity,
									jsonObject.getString("Message"), Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();

					}
				});
	}
	/**
	 * POSTs the award id, user id and the three typed fields; this endpoint uses its own
	 * capitalised parameter names. On success the confirmation replaces the form popup.
	 */
	private void SetNewReceiverAddress(final View v) {	//为奖品设置新填写的收货地址
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("AwardId",awardId);
		params.add("UserId",MySharedPreference.get("userid", "-1", activity));
		params.add("ReceiverName",name);
		params.add("Phone",phone);
		params.add("AddressDetail",address);
		client.addHeader("sign", AppConfig.Sign);
		System.out.println("--333----"  +AppConfig.Act_URL + "SetNewReceiverAddress"+params.toString());			
		client.post(AppConfig.Act_URL + "SetNewReceiverAddress", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						System.out.println("----44----"+result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							switch (Status) {
							case 10000:								
								showPopupWindow4(v);
								pw_teach_03.dismiss();			
								
								break;
							default:
								
								break;
							}
							Toast.makeText(activity,
									jsonObject.getString("Message"), Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	
	
	
	
	
	/**
	 * Shows the loading dialog, then GETs the address stored for awardId. On 10000 it copies the
	 * three fields into the shared strings and opens showPopupWindow0; other statuses show the
	 * server Message.
	 */
	private void ShowReceiverAddress(final View v) {	//获取收获人
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(AppConfig.Act_URL + "GetReceiverAddressList/" + awardId+params.toString());			
		client.get(AppConfig.Act_URL + "ShowReceiverAddress/" + awardId, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// dismissDialog is called here and again after parsing; its isShowing
						// check makes the second call do nothing.
						dismissDialog();
						String result = new String(responseBody);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							// Read before the status check. A failure reply may come without
							// Data; its Message is still shown.
							JSONObject Data = jsonObject.optJSONObject("Data");
							switch (Status) {
							case 10000:
								// A missing key throws JSONException, which is caught below, so no
								// popup opens.
								ReceiverName = Data.getString("ReceiverName");
								Phone = Data.getString("Phone");
								AddressDetail = Data.getString("AddressDetail");						
								showPopupWindow0(v);				
								
								break;
							default:
								Toast.makeText(activity,
										jsonObject.getString("Message"), Toast.LENGTH_SHORT)
										.show();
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
						Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	
	
	/**
	 * Creates the dialog only once and shows the same instance on later calls.
	 */
	public void showDialog(){

		if(dialog_02 == null) {
			dialog_02 = new MyDialog_02(activity);
		}
		dialog_02.show();				
	}
	/**
	 * Needs showDialog to have run first, because dialog_02 is created only there.
	 */
	public void dismissDialog(){
		if(dialog_02.isShowing()) {
			dialog_02.dismiss();
		}
	}

}
