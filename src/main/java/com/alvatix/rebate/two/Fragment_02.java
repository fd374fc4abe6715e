/*
 * Browses goods by category in a pull-to-refresh grid. HY_init finds the views, binds the adapter
 * to goodsList and calls GetKeywords. On success GetKeywords replaces keywordsList and calls
 * setCategory for the remembered position, which resets to page 1 and calls GetGoods with that
 * category's SitePlace and Category. GetGoods appends each returned page to goodsList and keeps
 * the response in homebean, which the footer refresh checks before asking for the next page.
 * Picking an entry in the category popup calls setCategory again; tapping a cell opens
 * ProductDetailsActivity.
 */
package com.alvatix.rebate.two;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.GoodsBean;
import com.alvatix.rebate.Bean.HomeBean;
import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.BaoYouAdapter;
import com.alvatix.rebate.base.HY_BaseEasyFragment;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.utils.popup.SwitchCategoryPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九块九包邮：按分类浏览商品。分类来自 GetKeywords/0，在 SwitchCategoryPopupWindow 里切换，
 * 商品按所选分类的 SitePlace/Category 分页取自 GetGoods。
 */
public class Fragment_02 extends HY_BaseEasyFragment {
	private SwitchCategoryPopupWindow pw_category;
	private BaoYouAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	private GridView gv_baoyou;
	private TextView tv_category;
	private ImageView iv_more;
	private LinearLayout ll_switch;
	private View view;
	/**
	 * GetKeywords replaces this whole list, and the popup is handed the current list each time it
	 * opens.
	 */
	ArrayList<KeywordsBean> keywordsList = new ArrayList<KeywordsBean>();
	/**
	 * The adapter holds this object, so it is only cleared and appended to, never reassigned.
	 */
	ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	/**
	 * Last page response from GetGoods, whose PageIndex and TotalPages decide whether more can
	 * load; it is null until the first page arrives.
	 */
	HomeBean homebean;
	/**
	 * Page to request next: set to 1 on refresh or category change, and raised by one on each
	 * load-more.
	 */
	int PageIndex = 1;
	/** 当前分类在 keywordsList 中的位置 */
	int selected = 0;
	/**
	 * Path values for GetGoods; both are "0" until setCategory copies the chosen keyword's
	 * SitePlace and Category.
	 */
	String SitePalce = "0";
	String Categoryid = "0";

	public Fragment_02() {
		HY_R_layout_id = R.layout.fragment_02;
	}

	@Override
	public void HY_initWidgetAction() {
		ll_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each open, with the current list and selection pushed
				// in, so it always matches the latest keywordsList.
				pw_category = new SwitchCategoryPopupWindow(getActivity());
				pw_category.setCategoryList(keywordsList);
				pw_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						setCategory(position);
						pw_category.dismiss();
					}
				});
				pw_category.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
					}
				});
				// The popup drops below the title bar; the arrow turns up here and back down in
				// onDismiss.
				pw_category.showAsDropDown(view.findViewById(R.id.rl_title), 0, 0);
				pw_category.getAdapter().setSelectedPosition(selected);
				iv_more.setImageResource(R.drawable.ssliebiao_icon_sjiantou);
			}
		});
		gv_baoyou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
				// Both extras come from the tapped goods. ProductDetailsActivity opens url when it
				// is non-empty and falls back to id otherwise.
				intent.putExtra("url", goodsList.get(position).getTBKUrl());
				intent.putExtra("id", goodsList.get(position).getAuctionId());
				startActivity(intent);
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs 10 ms later; completion is reported before the reload starts, so
				// the header closes without waiting for the network.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						// Clearing and redrawing first empties the grid at once; page 1 then
						// refills it.
						goodsList.clear();
						adapter.notifyDataSetChanged();
						PageIndex = 1;
						GetGoods();
					}
				}, 10);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
						// Load-more does nothing while the grid is empty, so homebean is never
						// read before a page has arrived.
						if (goodsList.size() > 0) {
							// When the last response's TotalPages differs from its PageIndex, the
							// next page is requested: PageIndex "2" of "5" leads to page 3. Equal
							// values mean the last page is already shown.
							if (!homebean.getTotalPages().equals(homebean.getPageIndex())) {
								PageIndex++;
								GetGoods();
							} else {
								showToast("已加载完毕");
							}
						}
					}
				}, 10);
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init(View view) {
		// The root view is kept so the popup can later anchor to rl_title.
		this.view = view;
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
		gv_baoyou = (GridView) view.findViewById(R.id.gv_baoyou);
		tv_category = (TextView) view.findViewById(R.id.tv_category);
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		ll_switch = (LinearLayout) view.findViewById(R.id.ll_switch);
		adapter = new BaoYouAdapter(getActivity(), goodsList);
		gv_baoyou.setAdapter(adapter);
		// Reset before the first load so a recreated view starts at page 1 with no goods left
		// over.
		goodsList.clear();
		PageIndex = 1;
		GetKeywords();
	}

	/**
	 * 切换到 keywordsList 中 position 处的分类，从第一页重新加载
	 */
	private void setCategory(int position) {
		// Remembered so the popup highlight and a later GetKeywords reuse the same position.
		selected = position;
		// position must be a valid index into keywordsList; with the starting value 0, at least
		// one category is needed.
		tv_category.setText(keywordsList.get(position).getName());
		SitePalce = keywordsList.get(position).getSitePlace();
		Categoryid = keywordsList.get(position).getCategory();
		goodsList.clear();
		adapter.notifyDataSetChanged();
		PageIndex = 1;
		GetGoods();
	}

	/**
	 * 分类
	 */
	private void GetKeywords() {
		// The progress dialog covers only the category request; GetGoods runs without one.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("sign", AppConfig.Sign);
		client.get(AppConfig.KeyWords_URL + "GetKeywords/" + "0", null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissDialog();
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					String Data = jsonObject.getString("Data");
					switch (Status) {
					case 10000:
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<KeywordsBean>>() {
						}.getType();
						// The list object is replaced rather than refilled; this works because the
						// popup receives keywordsList again each time it opens.
						keywordsList = gson.fromJson(Data, type);
						// Loads the goods for the remembered category, so the first page follows
						// directly from the category response.
						setCategory(selected);
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissDialog();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * 所选分类的商品，每页20件
	 */
	private void GetGoods() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		// The path is page/size/site place/category/0. Page 2 of category "12" on site place "1"
		// requests GetGoods/2/20/1/12/0.
		client.get(AppConfig.Goods_URL + "GetGoods/" + String.valueOf(PageIndex) + "/" + "20/" + SitePalce + "/" + Categoryid + "/0", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						String Data = jsonObject.getString("Data");
						// A success status can still carry a JSON null Data, which getString
						// returns as the text "null". In that case the server message is shown and
						// nothing is appended.
						if (!Data.equals("null")) {
							Gson gson = new Gson();
							Type type = new TypeToken<HomeBean>() {
							}.getType();
							homebean = gson.fromJson(Data, type);
							// Each page is appended, so goodsList holds every page loaded since
							// the last reset.
							goodsList.addAll(homebean.getGoodsItems());
							adapter.notifyDataSetChanged();
						} else {
							showToast(jsonObject.getString("Message"));
						}
						break;
					default:
						showToast(jsonObject.getString("Message"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure only shows a toast; goods already in the grid stay as they are.
				showToast("服务器繁忙");
			}
		});
	}
}
