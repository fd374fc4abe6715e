/*
 * Shows paged product search results for a keyword, in a grid or in a list that share one
 * ProductList and differ only in their adapter. The search button, the sort tabs, the filter
 * popup's OK button and the pull-down headers each set PageIndex to 1 and clear ProductList before
 * calling search, while the pull-up footers raise PageIndex and append the next page. search sends
 * the keyword with the current sort, price range and MallItem flag and appends the returned page
 * to ProductList, dropping replies from a page-1 search that a newer page-1 search has superseded.
 * GetKeywords fills the rows for the hot-keyword dropdown.
 */
package com.alvatix.rebate.three;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.Bean.ProductBean;
import com.alvatix.rebate.Bean.TaoGoods;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.FliterResultAdapter;
import com.alvatix.rebate.adapter.SearchResultAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.two.ProductDetailsActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.utils.popup.HotSearchPopupWindow;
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

public class SearchResultActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.tb_type)
	private ToggleButton tb_type;
	@ViewInject(R.id.iv_shaixuan)
	private ImageView iv_shaixuan;
	@ViewInject(R.id.tv_zonghe)
	private TextView tv_zonghe;
	@ViewInject(R.id.tv_renqi)
	private TextView tv_renqi;
	@ViewInject(R.id.tv_fanli)
	private TextView tv_fanli;
	@ViewInject(R.id.tv_shaixuan)
	private TextView tv_shaixuan;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.lv_searchresult)
	private ListView lv_searchresutl;
	@ViewInject(R.id.gv_searchresult)
	private GridView gv_searchresult;
	@ViewInject(R.id.mPullToRefreshView1)  
    private PullToRefreshView mPullToRefreshView1;  
	@ViewInject(R.id.mPullToRefreshView2)  
    private PullToRefreshView mPullToRefreshView2;  

	private HotSearchPopupWindow pw_hotsearch;
	private PopupWindow pw_fliter;

	private ArrayList<HashMap<String, String>> list, reslutlist;
	private SearchResultAdapter adapter;
	private FliterResultAdapter fliteradapter;
	
	/**
	 * Filled from the same reply as list and in the same order, so a popup position picks the
	 * matching keyword object.
	 */
	ArrayList<KeywordsBean> keywordsList=new ArrayList<>();
	
	/**
	 * Pages are 1-based. Every path in this class that sets this to 1 also clears ProductList, so
	 * results from different queries are never mixed.
	 */
	int PageIndex=1;
	/**
	 * Both price bounds start empty and change only when the filter popup's OK button copies in
	 * the typed text.
	 */
	String StartPrice="";//起始价格
    String EndPrice="";//结束价格
    String Sort="default";//排序方式
    /**
     * Kept as the text "true" or "false" because it is sent unchanged as a request parameter; the
     * popup toggle switches only between those two values.
     */
    String MallItem="false";//筛选开关 true 或 false

    ArrayList<ProductBean> ProductList=new ArrayList<>();
    
    /**
     * Holds the last reply that carried data; the footers compare its total page count with its
     * page index to decide whether another page exists.
     */
    TaoGoods taogoods;
	/** Searches from page 1 so far: a reply to an older one belongs to a list since cleared. */
	private int searches;

	public SearchResultActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_searchresult;
	}

	@OnClick(R.id.head_right)
	public void head_rightOnClick(View view) {
		// Only an exactly empty field is refused; a field of spaces still runs a search.
		if (et_search.getText().toString().equals("")) {
			showToast("请输入搜索内容！");
		} else {
			PageIndex=1;
			ProductList.clear();
			search();

		}

	}

	@OnClick(R.id.tv_search)
	public void searchOnClick(View view) {
		// A new popup is built on every tap from list, which stays null until GetKeywords
		// succeeds.
		pw_hotsearch = new HotSearchPopupWindow(getApplicationContext());
		pw_hotsearch.setArrayList(list);

		pw_hotsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tap only fills the search field; the user still has to press the search
				// button to run the search.
				et_search.setText(keywordsList.get(position).getName());

				pw_hotsearch.dismiss();

			}
		});
		pw_hotsearch.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
	}

	@OnClick({ R.id.tv_zonghe, R.id.tv_renqi, R.id.tv_fanli, R.id.ll_shaixuan })
	public void zongheOnClick(View view) {
		// Each sort tab turns its own label red and the others black, sets Sort and restarts from
		// page 1. The filter entry only opens the popup, and the search waits for the popup's OK
		// button.
		switch (view.getId()) {
		case R.id.tv_zonghe:
			tv_zonghe.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_renqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_fanli.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_shaixuan.setTextColor(getResources()
					.getColor(R.color.ziti_black));
			iv_shaixuan.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Sort="default";
			PageIndex=1;
			ProductList.clear();
			search();
			break;
		case R.id.tv_renqi:
			tv_zonghe.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_renqi.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_fanli.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_shaixuan.setTextColor(getResources()
					.getColor(R.color.ziti_black));
			iv_shaixuan.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Sort="commissionNum_desc";
			PageIndex=1;
			ProductList.clear();
			search();
			break;
		case R.id.tv_fanli:
			tv_zonghe.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_renqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_fanli.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_shaixuan.setTextColor(getResources()
					.getColor(R.color.ziti_black));
			iv_shaixuan.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Sort="commissionRate_desc";
			PageIndex=1;
			ProductList.clear();
			search();
			break;
		case R.id.ll_shaixuan:
			tv_zonghe.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_renqi.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_fanli.setTextColor(getResources().getColor(R.color.ziti_black));
			tv_shaixuan.setTextColor(getResources().getColor(R.color.ziti_red));
			iv_shaixuan
					.setImageResource(R.drawable.ssliebiao_icon_sjiantou);
			showPopupWindow();
			break;
		}
	}

	@Override
	public void HY_initWidgetAction() {
		tb_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the list (mPullToRefreshView2) and unchecked shows the grid
				// (mPullToRefreshView1); both already display the same ProductList, so switching
				// triggers no request.
				visibleFliter(isChecked);

			}
		});
		
		gv_searchresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	Intent intent = new Intent(getApplicationContext(),
    					ProductDetailsActivity.class);
    			intent.putExtra("url", "");
    			// Both views are bound to ProductList, so the clicked position indexes it
    			// directly; the details screen gets an empty url and the item's OpenIid.
    			intent.putExtra("id", ProductList.get(position).getOpenIid());
    			startActivity(intent);
                
            }

        });
		lv_searchresutl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	Intent intent = new Intent(getApplicationContext(),
    					ProductDetailsActivity.class);
				intent.putExtra("url", "");
				intent.putExtra("id", ProductList.get(position).getOpenIid());
            			startActivity(intent);
            }

        });

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// getExtras() returns null for an intent without extras, so this screen must be started
		// with the "Keyword" extra, as Fragment_03 does.
		et_search.setText(getIntent().getExtras().getString("Keyword"));
		adapter = new SearchResultAdapter(getApplicationContext(),
				ProductList);
		gv_searchresult.setAdapter(adapter);
		fliteradapter = new FliterResultAdapter(getApplicationContext(),
				ProductList);
		lv_searchresutl.setAdapter(fliteradapter);
		// Both requests are asynchronous, so their replies can arrive in either order.
		search();
		GetKeywords();
		
		mPullToRefreshView1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            	// Posted with a 10 ms delay. The refresh animation is ended first, then the search
            	// restarts from page 1 with an emptied list.
            	mPullToRefreshView1.postDelayed(new Runnable() {
            		
					@Override
					public void run() {
						mPullToRefreshView1.onHeaderRefreshComplete();	
						   ProductList.clear();
						 PageIndex=1;
		                 search();
					}
				}, 10);
            	  
            }
        });
		
		
		 mPullToRefreshView1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

	            @Override
	            public void onFooterRefresh(PullToRefreshView view) {
	            	mPullToRefreshView1.postDelayed(new Runnable() {
	            		
						@Override
						public void run() {
							mPullToRefreshView1.onFooterRefreshComplete();
							 // Pages further only when results are shown. For example, if taogoods
							 // reports page 3 of 5, PageIndex becomes 4 and search appends that
							 // page; once the two values match, a toast says everything is loaded.
							 if (ProductList.size()>0&&ProductList!=null) {
		            			 if (!taogoods.getTotalPages().equals(taogoods.getPageIndex())) {
		                   			PageIndex=PageIndex+1;
		                   			search();
		                   		} else {
		                   			showToast("已加载完毕");
		                   		}
		            			
		            		}
							 
						}
					}, 10);
	            }

	        });
		 
		 mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	            	mPullToRefreshView2.postDelayed(new Runnable() {
	            		
						@Override
						public void run() {
							mPullToRefreshView2.onHeaderRefreshComplete();	
							 ProductList.clear();
							 PageIndex=1;
		                     search();
						}
					}, 10);
	            	  
	            }
	        });
		 
		 mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

	            @Override
	            public void onFooterRefresh(PullToRefreshView view) {
	            	mPullToRefreshView2.postDelayed(new Runnable() {
	            		
						@Override
						public void run() {
							mPullToRefreshView2.onFooterRefreshComplete();
							 // Same paging rule as the grid's footer, applied to the list view.
							 if (ProductList.size()>0&&ProductList!=null) {
		            			 if (!taogoods.getTotalPages().equals(taogoods.getPageIndex())) {
		                   			PageIndex=PageIndex+1;
		                   			search();
		                   		} else {
		                   			showToast("已加载完毕");
		                   		}
		            			
		            		}
							 
						}
					}, 10);
	            }

	        });

	}

	

	private void visibleFliter(boolean showList) {
		if (showList) {
			mPullToRefreshView2.setVisibility(View.VISIBLE);
			mPullToRefreshView1.setVisibility(View.GONE);
		} else {
			mPullToRefreshView2.setVisibility(View.GONE);
			mPullToRefreshView1.setVisibility(View.VISIBLE);
		}
	}

	private void showPopupWindow() {
		// The popup and its listeners are built once and reused, so the typed prices and the
		// MallItem state carry over between openings.
		if (pw_fliter == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popup_fliter, null);
			pw_fliter = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			final EditText et_lowprice=(EditText)view.findViewById(R.id.et_lowprice);
			final EditText et_highprice=(EditText)view.findViewById(R.id.et_highprice);
			
			final TextView tv_type=(TextView)view.findViewById(R.id.tv_type);
			tv_type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (MallItem.equals("false")) {
						MallItem="true";
						tv_type.setBackgroundResource(R.drawable.com_xzkuang);
					} else if (MallItem.equals("true")) {
						MallItem="false";
						tv_type.setBackgroundResource(R.drawable.bg_shape_corno_stroke_naibai);
					}
					
				}
			});
			
			View b_ok = view.findViewById(R.id.b_ok);

			b_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Prices are copied as typed, with no check; empty fields send empty strings
					// again.
					StartPrice=et_lowprice.getText().toString();
					EndPrice=et_highprice.getText().toString();
					PageIndex=1;
					ProductList.clear();
					search();
					pw_fliter.dismiss();
	
				}
			});

		}
		// A background drawable together with focus lets the popup close on an outside touch or
		// the Back key.
		pw_fliter.setBackgroundDrawable(new BitmapDrawable());
		pw_fliter.setFocusable(true);
		pw_fliter.showAsDropDown(findViewById(R.id.ll_selected), 0, 0);
	}
	
	private void search() {
		// Only a page-1 search starts a new generation, and later pages reuse the current number.
		// For example, if searches is 3 when the user changes the sort, this call takes 4, and a
		// reply still pending under 3 returns early in onSuccess.
		final int search = PageIndex == 1 ? ++searches : searches;
		// ProductList may just have been cleared for this search: both views are told at once.
		adapter.notifyDataSetChanged();
		fliteradapter.notifyDataSetChanged();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("PageIndex", String.valueOf(PageIndex));
		// Each request asks for 20 items; PageIndex is sent as it stands, already raised by a
		// footer when loading more.
		params.add("PageSize", "20");
		params.add("Keyword", et_search.getText().toString());
		params.add("StartPrice", StartPrice);
		params.add("EndPrice", EndPrice);
		params.add("Sort", Sort);
		params.add("MallItem", MallItem);
		params.add("UserId", MySharedPreference.get("userid", "-1", getApplicationContext()));
		

		client.addHeader("sign", AppConfig.Sign);

		System.out.println(">>>>>>>"+AppConfig.SearchGoods_URL + "search?"+params.toString());
		client.get(AppConfig.SearchGoods_URL + "search?", params,
				new AsyncHttpResponseHandler() {
					// 返回成功，把Json转换成实体对象

					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						// Drops a reply whose search is no longer the latest page-1 search, so a
						// slow old reply cannot append to a list that has since been cleared for a
						// new query.
						if (search != searches) {
							return;
						}
						String result = new String(responseBody);
						System.out.println(">>>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							
							switch (Status) {
							case 10000:// 请求成功
								String Data = jsonObject.getString("Data");
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<TaoGoods>(){}.getType();
							
								// When "Data" is the literal text null, only the server message is
								// shown and taogoods keeps the last page. Both adapters are notified
								// either way.
								if (!Data.equals("null")) {
										taogoods = gson
												.fromJson(Data,type);
										// addAll appends, so page 2 follows page 1. Clearing
										// ProductList before each page-1 search is what makes a
										// fresh query start from an empty list.
										ProductList.addAll(taogoods.getDataList());
								} else {
									showToast(jsonObject.getString("Message"));
								}
								adapter.notifyDataSetChanged();
								fliteradapter.notifyDataSetChanged();
								break;

							// Any other status shows the server's Message and leaves ProductList,
							// taogoods and PageIndex untouched.
							default:
								showToast(jsonObject.getString("Message"));
								break;
							}
						} catch (JSONException e) {

							e.printStackTrace();
							// A JSONException, such as a missing field, is reported with the same
							// busy message as a network failure.
							showToast("服务器繁忙");
						}

					}

					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						showToast("服务器繁忙");

					}
				});
	}
	
	/**
	 * Fetches hot keywords into keywordsList and turns each one into a single-entry map under
	 * "name", the form of list that the hot-search popup is given.
	 */
	private void GetKeywords() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.addHeader("sign", AppConfig.Sign);

		System.out.println(">>>>>>>"+AppConfig.KeyWords_URL + "GetKeywords/9"+params.toString());
		client.get(AppConfig.KeyWords_URL + "GetKeywords/9", params,
				new AsyncHttpResponseHandler() {
					// 返回成功，把Json转换成实体对象

					public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
						dismissDialog();
						
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int Status = Integer.parseInt(jsonObject
									.getString("Status"));
							String Data=jsonObject.getString("Data");
							switch (Status) {
							// On success list is rebuilt from scratch; on any other status both
							// keywordsList and list keep their earlier values.
							case 10000:// 请求成功
								Gson gson = new Gson();
								java.lang.reflect.Type type = new TypeToken<ArrayList<KeywordsBean>>(){}.getType();
								keywordsList = gson.fromJson(Data,type);
								list = new ArrayList<>();
								for (int i = 0; i < keywordsList.size(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("name", keywordsList.get(i).getName());
									list.add(map);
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
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						dismissDialog();
						showToast("服务器繁忙");

					}
				});
		
		
	}

}
