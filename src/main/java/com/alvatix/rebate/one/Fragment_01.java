/*
 * Builds and runs a shopping home screen with a banner gallery, promotion tiles, two link tiles,
 * five keyword tabs with a category popup, and a goods grid that pages as the list is pulled.
 * HY_init looks up the views and starts three HTTP requests: GetGoods fills goodsList and
 * homebean, Advertisement fills advertisementbean and the tiles, and GetKeywords fills
 * keywordsList and the tab labels. HY_initWidgetAction wires the click handlers, which read those
 * same fields, so it needs HY_init to have assigned the views first. Tile and banner handlers turn
 * an ad target of the form "k1=v1&k2=v2" into SitePalce and Category extras for GoodsActivity. A
 * back-to-top button can be dragged and snaps to the right edge when released.
 */
package com.alvatix.rebate.one;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.rebate.Bean.AdvertisementBean;
import com.alvatix.rebate.Bean.GoodsBean;
import com.alvatix.rebate.Bean.HomeBean;
import com.alvatix.rebate.Bean.ImageBean;
import com.alvatix.rebate.Bean.KeywordsBean;
import com.alvatix.rebate.GoodsActivity;
import com.alvatix.rebate.LoginActivity;
import com.alvatix.rebate.ProtocolActivity;
import com.alvatix.rebate.R;
import com.alvatix.rebate.adapter.GoodsAdapter;
import com.alvatix.rebate.base.HY_BaseEasyFragment;
import com.alvatix.rebate.config.AppConfig;
import com.alvatix.rebate.three.FanLiTeachActivity;
import com.alvatix.rebate.two.ProductDetailsActivity;
import com.alvatix.rebate.two.SearchActivity;
import com.alvatix.rebate.utils.MySharedPreference;
import com.alvatix.rebate.utils.PullToRefreshView;
import com.alvatix.rebate.utils.Tools;
import com.alvatix.utils.banner.MyPagerGalleryView;
import com.alvatix.utils.popup.FliterCategoryPopupWindow;
import com.alvatix.utils.tools.DayTools;
import com.alvatix.utils.widget.BounceScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members inherited from HY_BaseEasyFragment, among them HY_R_layout_id, activity,
 * showDialog, dismissDialog, showToast and mStartActivity.
 */
public class Fragment_01 extends HY_BaseEasyFragment {
	private FliterCategoryPopupWindow pw_category;
	private GoodsAdapter adapter;
	/**
	 * The selected tab: 1 to 5 for the keyword tabs, 6 once the category popup has been opened,
	 * and 0 (the int default) until either happens.
	 */
	private int index;
	private ImageView iv_more;
	private TextView tv_all,tv_appliances,tv_costume,tv_foodbeverage,tv_goodsfordaily,tv_UpTitle;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Category and SitePalce hold the values parsed from the last tile or banner target that was
	 * clicked. Each handler overwrites them just before it builds its intent.
	 */
	String Category = "";
	String SitePalce = "";
	boolean IsTodayAttandance = false;
	/**
	 * Stays null until an Advertisement reply with status 10000 arrives. Every tile and banner
	 * handler dereferences it.
	 */
	AdvertisementBean advertisementbean;
	private GridView mgv_select;
	private LinearLayout ll_main,ll_sign,ll_rebatetutorial,ll_tmall,ll_alitrip,ll_findgoods,ll_toadyselected,ll_femalecustume,ll_meishi,ll_box,ll_meizhuang,ll_jiaju,ll_more,ll_overlayout;
	private MyPagerGalleryView gallery;
	private BounceScrollView bsv_scroll;
	private ImageView iv_selecte,iv_womenaddress,iv_InconUrl,iv_InconUrl2,iv_ImageURL_2,iv_ImageURL2_2,iv_ImageURL3_2,iv_ImageURL4_2;
	private TextView tv_DownTitle,tv_DownTitle2,tv_UpTitle2,tv_DownTitle_2,tv_DownTitle2_2,tv_DownTitle3_2,tv_DownTitle4_2;
	private TextView tv_UpTitle_2,tv_UpTitle2_2,tv_UpTitle3_2,tv_UpTitle4_2;
	private ImageView iv_top;
	private LinearLayout ll_filter;
	
	/** 屏幕宽 */
	private int screenWidth;
	/** 屏幕高 */
	private int screenHeight;
	private int lastX, lastY;   //记录控件开始位置
	/** Whether the touch since ACTION_DOWN has moved the button. */
	private boolean dragged;
	
	/**
	 * Sets the inherited HY_R_layout_id to this screen's layout when the fragment is constructed,
	 * ahead of HY_init.
	 */
	public Fragment_01() {
	    HY_R_layout_id = R.layout.fragment_01;
	}
	@Override
	public void HY_initWidgetAction() {
		// et_search is a TextView rather than an input field; tapping it only opens
		// SearchActivity.
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				startActivity(intent);
			}
		});
		ll_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, so it always lists whatever keywordsList
				// holds at that moment. GetKeywords replaces that list when it succeeds.
				pw_category = new FliterCategoryPopupWindow(getActivity());
				pw_category.setCategoryList(keywordsList);
				pw_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Writes the shared intent field rather than a local variable. The
						// position indexes keywordsList directly.
						intent = new Intent(getActivity(), GoodsActivity.class);
						intent.putExtra("SitePalce", keywordsList.get(position).getSitePlace());
						intent.putExtra("Category", keywordsList.get(position).getCategory());
						intent.putExtra("title", keywordsList.get(position).getName());
						startActivity(intent);
						pw_category.dismiss();
					}
				});
				// Anchored below rl_title, which is looked up in the root view that HY_init
				// stored.
				pw_category.showAsDropDown(view.findViewById(R.id.rl_title), 0, 0); 
				// Index 6 greys out all five tabs and swaps the arrow icon in setIndex, without
				// opening GoodsActivity.
				if (index != 6) {
					index = 6;
					setIndex();
				}
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast("搜索");
			}
		});
		ll_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored userid of "-1", which is also the default when none has been saved,
				// counts as not logged in.
				if(MySharedPreference.get("userid", "-1", getActivity()).equals("-1")){
					mStartActivity(LoginActivity.class);
					// Stores "index" = "2" after LoginActivity has been started. The code that
					// reads it is elsewhere.
					MySharedPreference.save("index","2", getActivity());
				}else{
					mStartActivity(SignActivity.class);
				}
			}
		});
		ll_rebatetutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStartActivity(FanLiTeachActivity.class);
			}
		});
		ll_tmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ProtocolActivity.class);
					intent.putExtra("title", "天猫超市");
					// Opens upLinkList entry 0 as a URL in ProtocolActivity; ll_alitrip below uses
					// entry 1. Both need advertisementbean to be loaded already.
					intent.putExtra("url", advertisementbean.getUpLinkList().get(0).getTarget());
					startActivity(intent);
			}
		});
		ll_alitrip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ProtocolActivity.class);
				intent.putExtra("title", "阿里旅行");
				intent.putExtra("url", advertisementbean.getUpLinkList().get(1).getTarget());
				startActivity(intent);
			}
		});
		mgv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(),ProductDetailsActivity.class);
				// The grid position indexes goodsList directly, because the adapter was built from
				// that list in HY_init.
				intent.putExtra("url", goodsList.get(position).getTBKUrl());
				intent.putExtra("id", goodsList.get(position).getAuctionId());
				startActivity(intent);
			}
			
		});
		ll_toadyselected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target must hold at least two '&'-separated pairs, each containing '='. Only
				// the values are kept, and the keys are ignored. For example, "k1=v1&k2=v2" gives
				// SitePalce "v1" and Category "v2", while a target with no '&' throws
				// ArrayIndexOutOfBoundsException at pairs[1].
				String[] pairs = advertisementbean.getUpActList().get(0).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getUpActList().get(0).getUpTitle());
				startActivity(intent);
			}
		});
		ll_femalecustume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same parsing as the tile above, applied to upActList entry 1, with that entry's
				// UpTitle as the screen title.
				String[] pairs = advertisementbean.getUpActList().get(1).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getUpActList().get(1).getUpTitle());
				startActivity(intent);
			}
		});
		// ll_meishi, ll_box, ll_meizhuang and ll_jiaju map in that order to downActList entries 0
		// to 3, using the same target parsing. Advertisement fills the matching images and titles
		// from the same indexes.
		ll_meishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] pairs = advertisementbean.getDownActList().get(0).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getDownActList().get(0).getUpTitle());
				startActivity(intent);
			}
		});
		ll_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] pairs = advertisementbean.getDownActList().get(1).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getDownActList().get(1).getUpTitle());
				startActivity(intent);
			}
		});
		ll_meizhuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] pairs = advertisementbean.getDownActList().get(2).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getDownActList().get(2).getUpTitle());
				startActivity(intent);
			}
		});
		ll_jiaju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] pairs = advertisementbean.getDownActList().get(3).getTarget().split("&");
				String[] firstPair = pairs[0].split("=");
				String[] secondPair = pairs[1].split("=");
				System.out.println(firstPair[0] + ":" + firstPair[1]);
				System.out.println(secondPair[0] + ":" + secondPair[1]);
				SitePalce = firstPair[1];
				Category = secondPair[1];
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				intent.putExtra("SitePalce", SitePalce);
				intent.putExtra("Category", Category);
				intent.putExtra("title", advertisementbean.getDownActList().get(3).getUpTitle());
				startActivity(intent);
			}
		});
		bsv_scroll.setOnScrollListener(new BounceScrollView.OnScrollListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// t is the vertical scroll offset. Once it passes the grid's top, the floating
				// filter bar ll_filter appears, and it hides again when the user scrolls back
				// above that point.
				if (t > mgv_select.getTop()) {
					ll_filter.setVisibility(View.VISIBLE);
				}else {
					ll_filter.setVisibility(View.GONE);
				}
			}
		});
		iv_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This click still fires after a tap because MyOnTouchListener returns false for a
				// tap's ACTION_UP.
				bsv_scroll.smoothScrollTo(0, 0);
			}
		});
		
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab calls setIndex only when index changes. Tapping the tab that is already
				// selected therefore starts nothing, until another tab or the popup changes index.
				if (index!=1) {
					index = 1;
					setIndex();
				}
			}
		});
		tv_appliances.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index!=2) {
					index = 2;
					setIndex();
				}
			}
		});
		tv_costume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index!=3) {
					index = 3;
					setIndex();
				}
				
			}
		});
		tv_goodsfordaily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index!=4) {
					index = 4;
					setIndex();
				}
			}
		});
		tv_foodbeverage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index!=5) {
					index = 5;
					setIndex();
				}
			}
		});
		
	}

	@Override
	public void HY_initLayoutParams() {
	}

	private ImageView iv_search;
	private TextView et_search;

	private ArrayList<HashMap<String, String>> list;
	@Override
	protected void HY_init(View view) {
		// Stores the root view for later lookups, such as rl_title in the popup handler.
		this.view = view;
		iv_InconUrl = (ImageView) view.findViewById(R.id.iv_InconUrl);
		iv_InconUrl2 = (ImageView) view.findViewById(R.id.iv_InconUrl2);
		iv_selecte = (ImageView) view.findViewById(R.id.iv_selecte);
		iv_womenaddress = (ImageView) view.findViewById(R.id.iv_womenaddress);
		tv_UpTitle = (TextView) view.findViewById(R.id.tv_UpTitle);
		tv_UpTitle2 = (TextView) view.findViewById(R.id.tv_UpTitle2);
		tv_DownTitle = (TextView) view.findViewById(R.id.tv_DownTitle);
		tv_DownTitle2 = (TextView) view.findViewById(R.id.tv_DownTitle2);
		iv_ImageURL_2 = (ImageView) view.findViewById(R.id.iv_ImageURL_2);
		iv_ImageURL2_2 = (ImageView) view.findViewById(R.id.iv_ImageURL2_2);
		iv_ImageURL3_2 = (ImageView) view.findViewById(R.id.iv_ImageURL3_2);
		iv_ImageURL4_2 = (ImageView) view.findViewById(R.id.iv_ImageURL4_2);
		tv_UpTitle_2 = (TextView) view.findViewById(R.id.tv_UpTitle_2);
		tv_UpTitle2_2 = (TextView) view.findViewById(R.id.tv_UpTitle2_2);
		tv_UpTitle3_2 = (TextView) view.findViewById(R.id.tv_UpTitle3_2);
		tv_UpTitle4_2 = (TextView) view.findViewById(R.id.tv_UpTitle4_2);
		tv_DownTitle_2 = (TextView) view.findViewById(R.id.tv_DownTitle_2);
		tv_DownTitle2_2 = (TextView) view.findViewById(R.id.tv_DownTitle2_2);
		tv_DownTitle3_2 = (TextView) view.findViewById(R.id.tv_DownTitle3_2);
		tv_DownTitle4_2 = (TextView) view.findViewById(R.id.tv_DownTitle4_2);
		iv_tianmao = (ImageView) view.findViewById(R.id.iv_tianmao);
		iv_ali = (ImageView) view.findViewById(R.id.iv_ali);
		tv_tianmaoname = (TextView) view.findViewById(R.id.tv_tianmaoname);
		tv_tianmaocontent = (TextView) view.findViewById(R.id.tv_tianmaocontent);
		tv_aliname = (TextView) view.findViewById(R.id.tv_aliname);
		tv_alicontent = (TextView) view.findViewById(R.id.tv_alicontent);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);
		ll_rebatetutorial = (LinearLayout) view.findViewById(R.id.ll_rebatetutorial);
		ll_tmall = (LinearLayout) view.findViewById(R.id.ll_tmall);
		ll_alitrip = (LinearLayout) view.findViewById(R.id.ll_alitrip);
		ll_findgoods = (LinearLayout) view.findViewById(R.id.ll_findgoods);
		ll_toadyselected = (LinearLayout) view.findViewById(R.id.ll_todayselected);
		ll_femalecustume = (LinearLayout) view.findViewById(R.id.ll_femalecustume);
		ll_meishi = (LinearLayout) view.findViewById(R.id.ll_meishi);
		ll_box = (LinearLayout) view.findViewById(R.id.ll_box);
		ll_meizhuang = (LinearLayout) view.findViewById(R.id.ll_meizhuang);
		ll_jiaju = (LinearLayout) view.findViewById(R.id.ll_jiaju);
		ll_filter = (LinearLayout) view.findViewById(R.id.ll_fliter);
		et_search = (TextView) view.findViewById(R.id.et_search);
		bsv_scroll = (BounceScrollView) view.findViewById(R.id.bsv_scroll);
		gallery = (MyPagerGalleryView) view.findViewById(R.id.gallery);
		ll_overlayout = (LinearLayout) view.findViewById(R.id.ll_overlayout);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_appliances = (TextView) view.findViewById(R.id.tv_appliances);
		tv_costume = (TextView) view.findViewById(R.id.tv_costume);
		tv_goodsfordaily = (TextView) view.findViewById(R.id.tv_goodsfordaily);
		tv_foodbeverage = (TextView) view.findViewById(R.id.tv_foodbeverage);
		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		WindowManager manager=getActivity().getWindowManager();
		// The find-goods block is sized to 0.8 of the display width. For example, a
		// 1080-pixel-wide display gives a height of 864.
		int height = (int) (0.8*manager.getDefaultDisplay().getWidth());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		ll_findgoods.setLayoutParams(params);
		
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		
		mgv_select = (GridView) view.findViewById(R.id.mgv_select);
		// The grid adapter is built from goodsList. Later code updates the list in place and calls
		// notifyDataSetChanged.
		adapter = new GoodsAdapter(getActivity(), goodsList);
		mgv_select.setAdapter(adapter);
		// Resets paging before the first load, so a rebuilt view starts again from page 1.
		if (goodsList.size() > 0 && goodsList != null) {
			goodsList.clear();
		}
		PageIndex = 1;
		// The three requests run at the same time and their replies can arrive in any order. Each
		// reply writes only its own fields.
		GetGoods();
		Advertisement();
		GetKeywords();
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The 10 ms post runs the reload on the UI thread after the refresh callback
				// returns. It closes the header first, then clears the list and reloads page 1.
				mPullToRefreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						if (goodsList.size() > 0 || goodsList != null) {
							goodsList.clear();
							adapter.notifyDataSetChanged();
						}
						PageIndex = 1;
						// Because PageIndex is 1 here, GetGoods bumps loads, and any page still in
						// flight from before the clear is dropped when its reply arrives.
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
						// A next page is requested only when the grid already has items and the
						// last reply's page index differs from its total pages. For example, total
						// "5" with page "3" loads page 4, while "5" and "5" shows the done toast.
						if (goodsList.size() > 0 && goodsList != null) {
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
		initTopView();
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				System.out.println(">>position>>>>" + curIndex);
				System.out.println(advertisementbean.getTopAdList().get(curIndex).getTarget());
				// Type "1" means the target is parsed into SitePalce and Category for
				// GoodsActivity, as the tiles do. Any other type opens the target as a URL in
				// ProtocolActivity. Both paths use the same fixed title.
				if (advertisementbean.getTopAdList().get(curIndex).getType().equals("1")) {
					
					String[] pairs = advertisementbean.getTopAdList().get(curIndex).getTarget().split("&");
					String[] firstPair = pairs[0].split("=");
					String[] secondPair = pairs[1].split("=");
					System.out.println(firstPair[0] + ":" + firstPair[1]);
					System.out.println(secondPair[0] + ":" + secondPair[1]);
					SitePalce = firstPair[1];
					Category = secondPair[1];
					Intent intent = new Intent(getActivity(), GoodsActivity.class);
					intent.putExtra("SitePalce", SitePalce);
					intent.putExtra("Category", Category);
					intent.putExtra("title", "99返");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ProtocolActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "99返");
					bundle.putString("url", advertisementbean.getTopAdList().get(curIndex).getTarget());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	private View view;
	private void initTopView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The drag area is the screen minus 80 raw pixels at the bottom. For example, a
		// 1920-pixel-tall screen gives 1840, and MyOnTouchListener subtracts a further
		// DayTools.getScaleByDensity(80) from that.
		screenHeight = dm.heightPixels-80;
		iv_top.setOnTouchListener(new MyOnTouchListener());
		
	}
	
	/**
	 * For index 1 to 5, colours that tab red and the rest grey, then opens GoodsActivity for
	 * keywordsList entry index - 1. For example, index 3 uses entry 2. Each of these cases needs
	 * GetKeywords to have loaded at least index entries.
	 */
	private void setIndex() {
		switch (index) {
		case 1:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_appliances.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_costume.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Intent intent = new Intent(getActivity(), GoodsActivity.class);
			intent.putExtra("SitePalce", keywordsList.get(0).getSitePlace());
			intent.putExtra("Category", keywordsList.get(0).getCategory());
			intent.putExtra("title", keywordsList.get(0).getName());
			startActivity(intent);
			break;
		case 2:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_appliances.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_costume.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Intent intent1 = new Intent(getActivity(), GoodsActivity.class);
			intent1.putExtra("SitePalce", keywordsList.get(1).getSitePlace());
			intent1.putExtra("Category", keywordsList.get(1).getCategory());
			intent1.putExtra("title", keywordsList.get(1).getName());
			startActivity(intent1);
			break;
		case 3:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_appliances.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_costume.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Intent intent2 = new Intent(getActivity(), GoodsActivity.class);
			intent2.putExtra("SitePalce", keywordsList.get(2).getSitePlace());
			intent2.putExtra("Category", keywordsList.get(2).getCategory());
			intent2.putExtra("title", keywordsList.get(2).getName());
			startActivity(intent2);
			break;
		case 4:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_appliances.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_costume.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_red));
			tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_gray));
			iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Intent intent3 = new Intent(getActivity(), GoodsActivity.class);
			intent3.putExtra("SitePalce", keywordsList.get(3).getSitePlace());
			intent3.putExtra("Category", keywordsList.get(3).getCategory());
			intent3.putExtra("title", keywordsList.get(3).getName());
			startActivity(intent3);
			break;
		case 5:
			tv_all.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_appliances.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_costume.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_gray));
			tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_red));
			iv_more.setImageResource(R.drawable.ssliebiao_icon_xjiantou);
			Intent intent4 = new Intent(getActivity(), GoodsActivity.class);
			intent4.putExtra("SitePalce", keywordsList.get(4).getSitePlace());
			intent4.putExtra("Category", keywordsList.get(4).getCategory());
			intent4.putExtra("title", keywordsList.get(4).getName());
			startActivity(intent4);
			break;
			// This case opens no activity. It only greys out all five tabs and shows the other
			// arrow drawable, then runs on into the empty default.
			case 6:
				tv_all.setTextColor(getResources().getColor(R.color.ziti_gray));
				tv_appliances.setTextColor(getResources().getColor(R.color.ziti_gray));
				tv_costume.setTextColor(getResources().getColor(R.color.ziti_gray));
				tv_goodsfordaily.setTextColor(getResources().getColor(R.color.ziti_gray));
				tv_foodbeverage.setTextColor(getResources().getColor(R.color.ziti_gray));
				iv_more.setImageResource(R.drawable.ssliebiao_icon_sjiantou);
			default:
			break;
		}
	}
	/**
	 * Sent as a path segment in every GetGoods request. Nothing in this class changes it from "0".
	 */
	String Categoryid = "0";

	/**
	 * The page to request next. Set to 1 by the initial load and by pull-to-refresh, and raised by
	 * one for each further page.
	 */
	int PageIndex = 1;
	/** Loads of page 1 so far: a reply to an older load belongs to a list since cleared. */
	private int loads;
	/**
	 * Replaced with a new list by each successful GetKeywords reply. Its first five entries back
	 * the tabs, and the whole list backs the popup.
	 */
	ArrayList<KeywordsBean> keywordsList = new ArrayList<>();
	ArrayList<GoodsBean> goodsList = new ArrayList<>();
	/**
	 * Cleared and refilled on every successful Advertisement reply. Its image URLs feed the banner
	 * gallery.
	 */
	List<ImageBean> TopAdList  = new ArrayList<>();
	/**
	 * The last GetGoods reply. The footer refresh compares its page numbers, and it is null until
	 * a reply has been parsed.
	 */
	HomeBean homebean;
	/**
	 * Shared by the popup item handler, which assigns it just before starting GoodsActivity.
	 */
	Intent intent;
	private ImageView iv_tianmao;
	private ImageView iv_ali;
	private TextView tv_tianmaoname;
	private TextView tv_tianmaocontent;
	private TextView tv_aliname;
	private TextView tv_alicontent;
	/**
	 * 关键词
	 */
	private void GetKeywords() {
		// The progress dialog shown here is closed in both callbacks, and Advertisement opens and
		// closes its own in the same way.
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.KeyWords_URL + "GetKeywords" + params.toString());
		// Requests the keywords with "0" as the last path segment and no query parameters.
		client.get(AppConfig.KeyWords_URL + "GetKeywords/" + "0", null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissDialog();
				String result = new String(responseBody);
				System.out.println(">>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					String Data = jsonObject.getString("Data");
					switch (Status) {
						case 10000:
							Gson gson = new Gson();
							Type type = new TypeToken<ArrayList<KeywordsBean>>() {
							}.getType();
							// The reply must hold at least five keywords, because entries 0 to 4
							// label the five tabs in order. Any other status shows the server's
							// Message instead.
							keywordsList = gson.fromJson(Data, type);
							tv_all.setText(keywordsList.get(0).getName());
							tv_appliances.setText(keywordsList.get(1).getName());
							tv_costume.setText(keywordsList.get(2).getName());
							tv_goodsfordaily.setText(keywordsList.get(3).getName());
							tv_foodbeverage.setText(keywordsList.get(4).getName());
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

	private void GetGoods() {
		// Only a page-1 load starts a new generation. For example, the first load sets loads to 1.
		// A page-2 load taken after it also carries 1. If a refresh then makes loads 2, the page-2
		// reply arrives holding 1 and is ignored.
		final int load = PageIndex == 1 ? ++loads : loads;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.Goods_URL + "GetGoods/" + String.valueOf(PageIndex) + "/10/0/"+ Categoryid + "/0" + params.toString());
		// The path carries the page number followed by 20, 0, Categoryid and 0 as segments.
		client.get(AppConfig.Goods_URL + "GetGoods/" + String.valueOf(PageIndex) + "/"+"20/"+ "0/"+ Categoryid + "/0", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A reply from an older generation is dropped before it is parsed, so it cannot
				// add rows to a list that has since been cleared.
				if (load != loads) {
					return;
				}
				String result = new String(responseBody);
				System.out.println(">>>>>result>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int Status = Integer.parseInt(jsonObject.getString("Status"));
					switch (Status) {
					case 10000:
						String Data = jsonObject.getString("Data");
						Gson gson = new Gson();
						Type type = new TypeToken<HomeBean>() {
						}.getType();
						homebean = gson.fromJson(Data, type);
						// A "Data" value of the text "null" makes Gson return a null homebean. In
						// that case nothing is added and the server's Message is shown instead.
						if (!Data.equals("null")) {
							goodsList.addAll(homebean.getGoodsItems());
						} else {
							showToast(jsonObject.getString("Message"));
						}
						adapter.notifyDataSetChanged();
						// Recomputes the grid height through Tools after each change, since the
						// grid sits inside the bounce scroll view.
						Tools.setGridViewHeightBasedOnChildren(mgv_select);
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
				showToast("服务器繁忙");
			}
		});
	}
	/**
	 * 广告&banner
	 */
	private void Advertisement() {
		showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.addHeader("sign", AppConfig.Sign);
		System.out.println(">>>>>>>" + AppConfig.Goods_URL + "Advertisement" + params.toString());
		client.get(AppConfig.Goods_URL + "Advertisement", params, new AsyncHttpResponseHandler() {
			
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
							Type type = new TypeToken<AdvertisementBean>() {
							}.getType();
							advertisementbean = gson.fromJson(Data, type);
							// Clears the old banner entries so that a repeated call does not
							// duplicate them before the new ones are copied in.
							if (TopAdList.size() > 0 && TopAdList != null) {
								TopAdList.clear();
							}
							for (ImageBean imageBean: advertisementbean.getTopAdList()) {
								TopAdList.add(imageBean);
							}
							String[] str_banner = new String[TopAdList.size()];
							for (int i = 0; i < TopAdList.size(); i++) {
								str_banner[i] = TopAdList.get(i).getImageUrl();
								// An empty image URL returns from the handler at once. The
								// gallery, every tile below and the closing dismissDialog are then
								// skipped, though the dialog was already dismissed at the top.
								if ("".equals(TopAdList.get(i).getImageUrl())) {
									return;
								}
							}
							// Starts the gallery with the collected URLs and binds its page dots
							// to ll_overlayout, using the focused and normal dot drawables.
							gallery.start(activity, str_banner, null, 3000, ll_overlayout, R.drawable.dot_focused, R.drawable.dot_normal);
							// The reply must hold at least two upActList entries, two upLinkList
							// entries and four downActList entries. The click handlers read these
							// same indexes.
							FinalBitmap.create(getActivity()).display(iv_InconUrl,advertisementbean.getUpActList().get(0).getInconUrl());
							FinalBitmap.create(getActivity()).display(iv_InconUrl2,advertisementbean.getUpActList().get(1).getInconUrl());
							FinalBitmap.create(getActivity()).display(iv_selecte, advertisementbean.getUpActList().get(0).getImageUrl());
							FinalBitmap.create(getActivity()).display(iv_womenaddress, advertisementbean.getUpActList().get(1).getImageUrl());
							tv_DownTitle.setText(advertisementbean.getUpActList().get(0).getDownTitle());
							tv_DownTitle2.setText(advertisementbean.getUpActList().get(1).getDownTitle());
							tv_UpTitle.setText(advertisementbean.getUpActList().get(0).getUpTitle());
							tv_UpTitle2.setText(advertisementbean.getUpActList().get(1).getUpTitle());
							
							FinalBitmap.create(getActivity()).display(iv_tianmao,advertisementbean.getUpLinkList().get(0).getImageUrl());
							FinalBitmap.create(getActivity()).display(iv_ali,advertisementbean.getUpLinkList().get(1).getImageUrl());
							tv_tianmaoname.setText(advertisementbean.getUpLinkList().get(0).getUpTitle());
							tv_tianmaocontent.setText(advertisementbean.getUpLinkList().get(0).getDownTitle());
							tv_aliname.setText(advertisementbean.getUpLinkList().get(1).getUpTitle());
							tv_alicontent.setText(advertisementbean.getUpLinkList().get(1).getDownTitle());
							
							FinalBitmap.create(getActivity()).display(iv_ImageURL_2,advertisementbean.getDownActList().get(0).getImageUrl());
							FinalBitmap.create(getActivity()).display(iv_ImageURL2_2,advertisementbean.getDownActList().get(1).getImageUrl());
							FinalBitmap.create(getActivity()).display(iv_ImageURL3_2,advertisementbean.getDownActList().get(2).getImageUrl());
							FinalBitmap.create(getActivity()).display(iv_ImageURL4_2,advertisementbean.getDownActList().get(3).getImageUrl());
							
							tv_DownTitle_2.setText(advertisementbean.getDownActList().get(0).getDownTitle());
							tv_DownTitle2_2.setText(advertisementbean.getDownActList().get(1).getDownTitle());
							tv_DownTitle3_2.setText(advertisementbean.getDownActList().get(2).getDownTitle());
							tv_DownTitle4_2.setText(advertisementbean.getDownActList().get(3).getDownTitle());
							tv_UpTitle_2.setText(advertisementbean.getDownActList().get(0).getUpTitle());
							tv_UpTitle2_2.setText(advertisementbean.getDownActList().get(1).getUpTitle());
							tv_UpTitle3_2.setText(advertisementbean.getDownActList().get(2).getUpTitle());
							tv_UpTitle4_2.setText(advertisementbean.getDownActList().get(3).getUpTitle());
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
	 * 处理右下角图钉拖拽
	 * 
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MOVE returns true, and so does the ACTION_UP that ends a drag. A tap's
			// ACTION_DOWN and ACTION_UP still reach the view's own touch handling, which is what
			// drives the iv_top click that scrolls to the top.
			boolean consumed = false;
			int action = event.getAction();
			switch (action) {
			// Records the raw starting point and clears dragged, so each new touch decides afresh
			// whether it is a tap or a drag.
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				consumed = true;
				// dx and dy are the change since the last event rather than since ACTION_DOWN,
				// because lastX and lastY are reset after every move.
				int dx = (int) (event.getRawX() - lastX);
				int dy = (int) event.getRawY() - lastY ;
				dragged |= dx != 0 || dy != 0;

				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;

				// Keeps the view inside [0, screenWidth] horizontally and [0, screenHeight -
				// DayTools.getScaleByDensity(80)] vertically. When an edge is clamped, the
				// opposite edge is recomputed so the size stays the same. For example, left 100,
				// width 50 and dx -120 become left 0, right 50.
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight-DayTools.getScaleByDensity(getActivity(),80)) {
					bottom = screenHeight-DayTools.getScaleByDensity(getActivity(),80);
					top = bottom - v.getHeight();
				}

				v.layout(left, top, right, bottom);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Snaps the view so its right edge sits DayTools.getScaleByDensity(10) inside
				// screenWidth. Its width and its current top and bottom are kept.
				v.layout(screenWidth - DayTools.getScaleByDensity(getActivity(),10)-v.getWidth(),v.getTop() , screenWidth - DayTools.getScaleByDensity(getActivity(),10), v.getBottom());
				// True only if some move actually shifted the view, so a plain tap passes through
				// and fires the scroll-to-top click.
				consumed = dragged;
				break;
			}
			return consumed;
		}
	}
}
