// Stand-in for the Alibaba SDK's item helper: reads an open item id as the item's number, and opens an item page URL with a view intent.
package com.alibaba.sdk.android.trade.item;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

import java.io.Serializable;

public class a {

	/** 开放商品 id 在替身里就是商品号 */
	public static Long a(String openItemId, TradeProcessCallback callback) {
		return Long.valueOf(openItemId);
	}

	/** 用查看意图打开商品页 */
	public static void a(Activity activity, TradeProcessCallback callback, String url, Serializable extraParams) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
