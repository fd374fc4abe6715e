package com.alvatix.rebate.two;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alvatix.rebate.R;
import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品详情。有 url 时在 WebView 里打开；url 为空（搜索结果）时把 id 当作开放商品 id 交给百川商品服务，
 * 由它打开商品页，本页随即关闭。
 */
public class ProductDetailsActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.sb_protocol)
	private SeekBar sb_protocol;
	@ViewInject(R.id.wv_protocol)
	private WebView wv_protocol;

	public ProductDetailsActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_productdetails;
	}

	@OnClick(R.id.iv_back)
	public void back(View v) {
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
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		String id = bundle.getString("id");
		if (TextUtils.isEmpty(url)) {
			AlibabaSDK.getService(GlobalItemService.class).showItemDetailByOpenItemId(activity, new TradeProcessCallback() {

				@Override
				public void onFailure(int code, String message) {
					showToast("商品打开失败");
				}
			}, null, id, 0, null);
			finish();
			return;
		}
		wv_protocol.getSettings().setJavaScriptEnabled(true);
		wv_protocol.getSettings().setSupportZoom(true);
		wv_protocol.getSettings().setBuiltInZoomControls(true);
		wv_protocol.loadUrl(url);
		wv_protocol.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!(url.startsWith("http:") || url.startsWith("https:"))) {
					return true;
				}
				return false;
			}
		});
		wv_protocol.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				sb_protocol.setProgress(newProgress);
				if (view.getProgress() == 100) {
					sb_protocol.setVisibility(View.GONE);
				}
			}
		});
	}

}
