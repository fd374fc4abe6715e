/*
 * Product page that hands off to the Alibaba item service when no url extra is given, and
 * otherwise runs ProtocolActivity's own initialisation with this layout.
 */
package com.alvatix.rebate.two;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alvatix.rebate.ProtocolActivity;
import com.alvatix.rebate.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品详情。有 url 时像 ProtocolActivity 一样在 WebView 里打开；url 为空（搜索结果）时把 id 当作开放商品 id 交给百川商品服务，
 * 由它打开商品页，本页随即关闭。
 */
public class ProductDetailsActivity extends ProtocolActivity {

	public ProductDetailsActivity() {
		HY_R_layout_id = R.layout.activity_productdetails;
	}

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@Override
	protected void HY_init() {
		// A missing or empty url selects the SDK path, and the id extra is passed as the open item
		// id with 0 and null for the other arguments.
		if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
			AlibabaSDK.getService(GlobalItemService.class).showItemDetailByOpenItemId(activity, new TradeProcessCallback() {

				@Override
				public void onFailure(int code, String message) {
					showToast("商品打开失败");
				}
			}, null, getIntent().getStringExtra("id"), 0, null);
			// Finishes right after the SDK call, without waiting for its callback, and returns so
			// super.HY_init and the WebView path never run.
			finish();
			return;
		}
		super.HY_init();
	}

}
