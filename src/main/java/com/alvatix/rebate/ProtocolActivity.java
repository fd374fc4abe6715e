/*
 * Displays a web page whose title and address come from the launching intent's "title" and "url"
 * extras. A SeekBar tracks loading progress and is hidden once the page reaches 100. Links without
 * an http or https scheme are not followed inside the page.
 */
package com.alvatix.rebate;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvatix.rebate.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ProtocolActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.sb_protocol)
	private SeekBar sb_protocol;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.wv_protocol)
	private WebView wv_protocol;

	public ProtocolActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_protocol;
	}

	/**
	 * Keeps its initial value when the extra is absent.
	 */
	String url = "";

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("title") != null) {
				tv_title.setText(bundle.getString("title"));
			}
			if (bundle.getString("url") != null) {
				url = bundle.getString("url");
			}
		}

		wv_protocol.getSettings().setJavaScriptEnabled(true);
		wv_protocol.getSettings().setSupportZoom(true);
		wv_protocol.getSettings().setBuiltInZoomControls(true);
		WebSettings webSettings = wv_protocol.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv_protocol.loadUrl(url);
		wv_protocol.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true marks the link as handled, so a link such as a "tel:" link loads
				// nothing. Returning false lets http and https links load in this same WebView.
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
				// Progress runs 0–100, so it maps directly onto the bar's position.
				sb_protocol.setProgress(newProgress);
				if (view.getProgress() == 100) {
					sb_protocol.setVisibility(View.GONE);
				}
			}
		});
	}

}
