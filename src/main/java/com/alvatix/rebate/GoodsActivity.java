/*
 * Shows a grid of goods for one category and site place passed in by the launching intent, and
 * fetches them page by page from the goods service. Pull-down empties the list and reloads page 1.
 * Pull-up asks for the next page until the last reply's page index equals its total pages. Each
 * page's items are appended to goodsList, which the adapter shows, and tapping an item opens the
 * product details screen with that item's link and auction id. A counter of page-1 loads lets
 * replies sent before a refresh be dropped.
 */
package com.alvatix.rebate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.GoodsBean;
import com.alvatix.rebate.Bean.HomeBean;
import com.alvatix.rebate.adapter.GoodsAdapter;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.two.ProductDetailsActivity;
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

public class GoodsActivity extends HY_BaseEasyActivity{
	@ViewInject(R.id.mPullToRefreshView)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.gv_baoyou)
	private GridView gv_baoyou;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private GoodsAdapter adapter;
	/**
	 * Last parsed page reply. Its TotalPages and PageIndex decide whether pull-up fetches more,
	 * and it stays null until the first reply with data arrives.
	 */
	HomeBean homebean;
	ArrayList<GoodsBean> goodsList=new ArrayList<GoodsBean>();
	/**
	 * 1-based page number placed in the request path; it is set back to 1 on refresh and raised by
	 * one on each pull-up.
	 */
	int PageIndex=1;
	String Categoryid="0";
	String SitePalce="8";
	private int index = 1;
	/** Loads of page 1 so far: a reply to an older load belongs to a list since cleared. */
	private int loads;
	public GoodsActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_goods;
	}
	@OnClick(R.id.iv_back)
	public void back(View v){
		finish();
	}
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		tv_title.setText(getIntent().getExtras().getString("title"));
		// These extras replace the field defaults and go straight into the request path.
		Categoryid=getIntent().getExtras().getString("Category");
		SitePalce=getIntent().getExtras().getString("SitePalce");
		adapter=new GoodsAdapter(getApplicationContext(), goodsList);
		gv_baoyou.setAdapter(adapter);
		GetGoods();
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
	        @Override
	        public void onHeaderRefresh(PullToRefreshView view) {
	            mPullToRefreshView.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    mPullToRefreshView.onHeaderRefreshComplete();
	                    // Because PageIndex is 1 when GetGoods runs, the call starts a new page-1
	                    // load, so any reply still in flight for the old list is ignored.
	                    goodsList.clear();
	                    adapter.notifyDataSetChanged();
	                    PageIndex=1;
	                    GetGoods();
	                }
	            }, 0);
	        }
	    });
	    mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
	        @Override
	        public void onFooterRefresh(PullToRefreshView view) {
	            mPullToRefreshView.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    mPullToRefreshView.onFooterRefreshComplete();
	                    // Both values come from the server and are compared with equals; once they
	                    // match, the last page is already shown.
	                    if (!homebean.getTotalPages().equals(homebean.getPageIndex())) {
	                    	PageIndex++;
	                        GetGoods();
	                    } else {
	                        showToast("已加载完毕");
	                    }
	                   
	                }
	            }, 0);
	        }
	    });
	    
	    gv_baoyou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getApplicationContext(), ProductDetailsActivity.class);
				// position indexes goodsList directly, since the adapter was built on that same
				// list and shows it in order.
				intent.putExtra("url", goodsList.get(position).getTBKUrl());
				intent.putExtra("id", goodsList.get(position).getAuctionId());
				startActivity(intent);
			}
		});
	}
	private void GetGoods() {
		// A page-1 request starts a new generation and later pages reuse it. Example: the first
		// load takes 1 and page 2 also tags 1. A refresh then takes 2, so a page-2 reply that
		// arrives afterward sees 1 != 2 and is dropped instead of being added to the new list.
		final int load = PageIndex == 1 ? ++loads : loads;
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		client.addHeader("sign", AppConfig.Sign);	
		System.out.println(AppConfig.Goods_URL+"GetGoods/"+String.valueOf(PageIndex)+"/"+"10/"+SitePalce+"/"+Categoryid+"/0"+params.toString());
		// Path segments are page number, page size 20, site place, category and a trailing 0;
		// params adds nothing to the request.
		client.get(AppConfig.Goods_URL+"GetGoods/"+String.valueOf(PageIndex)+"/"+"20/"+SitePalce+"/"+Categoryid+"/0",params ,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (load != loads) {
					return;
				}
				String result=new String(arg2);
				System.out.println(">>>result>>"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					int Status=Integer.parseInt(jsonObject.getString("Status"));
					String Data=jsonObject.getString("Data");
					switch (Status) {
					case 10000:
						// A Data field holding JSON null reads back as the string "null"; in that
						// case no items are added and the server Message is shown.
						if (!Data.equals("null")) {
							Gson gson=new Gson();
							Type type=new TypeToken<HomeBean>() {}.getType();
							homebean=gson.fromJson(Data, type);
							goodsList.addAll(homebean.getGoodsItems());
							adapter.notifyDataSetChanged();
						}else {
							showToast(jsonObject.getString("Message"));
						}
						break;

					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器繁忙");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissDialog();
				showToast("服务器繁忙");

			}

		});
	}


}
