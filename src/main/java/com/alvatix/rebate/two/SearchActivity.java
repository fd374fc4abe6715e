/*
 * Shows a search screen with a grid of hot keywords and a list of the user's past searches, both
 * loaded from the server, and opens SearchResultActivity with a "Keyword" extra when a hot keyword
 * is tapped or Enter is pressed in the text field. HY_init starts both loads. Each request sends
 * the AppConfig.Sign header and reads a JSON body with Status, Data and Message fields; on success
 * it builds a list of one-key maps and hands it to a new adapter. keywordsList and historylist
 * link the network callbacks to the click handlers: the grid click indexes keywordsList, and the
 * delete button checks historylist before calling DelSearchLog, which reloads the history when it
 * succeeds.
 */
package com.alvatix.rebate.two;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.HotSearch2Adapter;
import com.alvatix.rebate.adapter.SearchHistoryAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.three.SearchResultActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.utils.widget.MyGridView;
import com.alvatix.utils.widget.MyListView;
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

public class SearchActivity extends HY_BaseEasyActivity{
	
	
	private HotSearch2Adapter hotadapter;
	private SearchHistoryAdapter historyadapter;
	
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.mgv_hotsearch)
	private MyGridView mgv_hotsearch;
	@ViewInject(R.id.mlv_history)
	private MyListView mlv_history;
	
	/**
	 * Replaced as a whole by each successful GetSearchLog; its entries become the "content" rows
	 * of historylist.
	 */
	private ArrayList<String> SearchGoods = new ArrayList<String>();
	/**
	 * Replaced by each successful GetKeywords. Its order matches the grid rows, so a grid position
	 * can index it directly.
	 */
	ArrayList<KeywordsBean> keywordsList = new ArrayList<KeywordsBean>();
	
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Null until the first successful GetSearchLog, so the delete handler must treat null the same
	 * as an empty history.
	 */
	private ArrayList<HashMap<String, String>> historylist;
	
	@OnClick(R.id.ll_delete)
	public void deleteOnClick(View v){
	
		// A tap made before the history request has returned finds null here and only gets the
		// toast.
		if(historylist!=null&&historylist.size()>0){
			DelSearchLog();
		}else{
			showToast("暂无历史记录");
		}
	}
	
	@OnClick(R.id.tv_cancel)
	public void cancelOnClick(View v){
		finish();
	}

	/**
	 * Sets the base class fields activity and HY_R_layout_id; this is the only place this class
	 * assigns them.
	 */
	public SearchActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_search;
	}

	@Override
	public void HY_initWidgetAction() {
		mgv_hotsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid adapter was built from keywordsList in the same order, so position 2
				// opens the search for keywordsList.get(2).
				hotadapter.setSelectedPosition(position);
				
				Intent intent = new Intent(getApplicationContext(),SearchResultActivity.class);
				intent.putExtra("Keyword", keywordsList.get(position).getName());
				startActivity(intent);
				
			}
		});
		
		
	}
	
	

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		GetKeywords();
		GetSearchLog();
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP means one Enter press starts one search, not one each
				// for key down and key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						// The search only starts when the input method reports itself active;
						// otherwise Enter does nothing here. Whatever text is in the field is
						// sent, including an empty string.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
							Intent intent = new Intent(getApplicationContext(),SearchResultActivity.class);
							intent.putExtra("Keyword", et_search.getText().toString());
							startActivity(intent);
                      }
                 }
                 // Returning false lets the key event continue to the field's default handling.
                 return false;
            }
        });
	}
	
	
	private void GetKeywords() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.KeyWords_URL + "GetKeywords"
				+ params.toString());
		// The URL is the GetKeywords path followed by "/9". No request parameters are passed.
		client.get(AppConfig.KeyWords_URL + "GetKeywords" + "/9", null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							String Data = jsonObject.getString("Data");
							
							// Only Status 10000 replaces keywordsList and the grid adapter. Any
							// other value shows the server's Message and leaves the grid as it
							// was.
							switch (Status) {
							case 10000:
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<KeywordsBean>>() {
								}.getType();
								keywordsList = gson
										.fromJson(Data, type);
								
								// Each keyword becomes a map holding only "name", the row form
								// given to HotSearch2Adapter.
								list = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < keywordsList.size(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("name", keywordsList.get(i)
											.getName());
									list.add(map);
								}

								hotadapter = new HotSearch2Adapter(
										getApplicationContext(), list);
								mgv_hotsearch.setAdapter(hotadapter);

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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}
	
	private void GetSearchLog() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.Goods_URL + "GetSearchLog"
				+ params.toString());
		// The user id comes from MySharedPreference; if none is stored, "-1" is used as the path
		// segment.
		client.get(AppConfig.Goods_URL + "GetSearchLog/"+MySharedPreference.get("userid", "-1", getApplicationContext()), null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							
							switch (Status) {
							case 10000:
								// Here Data is an object. Its SearchGoods field is read as a
								// string and then parsed by Gson as a list of strings.
								JSONObject Data =  jsonObject.getJSONObject("Data");
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<String>>() {
								}.getType();
								SearchGoods = gson.fromJson(Data.getString("SearchGoods"), type);
								
								
								// A fresh list is built on each success, so deleteOnClick always
								// counts the latest loaded history.
								historylist = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < SearchGoods.size(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("content", SearchGoods.get(i));
									historylist.add(map);
								}

								historyadapter = new SearchHistoryAdapter(
										getApplicationContext(), historylist);
								mlv_history.setAdapter(historyadapter);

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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}
	
	private void DelSearchLog() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.Goods_URL + "DelSearchLog"
				+ params.toString());
		client.get(AppConfig.Goods_URL + "DelSearchLog/"+MySharedPreference.get("userid", "-1", getApplicationContext()), null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						String result = new String(responseBody);
						System.out.println(">>>>" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							
							switch (Status) {
							// Clearing first makes a repeated delete tap show the empty-history
							// toast until GetSearchLog refills the list from the server.
							case 10000:
								historylist.clear();
								GetSearchLog();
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");
					}
				});
	}

	
}
