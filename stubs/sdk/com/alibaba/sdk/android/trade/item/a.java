// Stand-in for the Alibaba SDK's item helper: reads an open item id as the item's number, and opens an item page URL with a view intent.
package com.alibaba.sdk.android.trade.item;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.CommonUtils;

import java.io.Serializable;

public class a {

	/** 开放商品 id 在替身里就是商品号；不是数字时报告给回调并返回 null */
	public static Long a(String openItemId, TradeProcessCallback callback) {
		try {
			return Long.valueOf(openItemId);
		} catch (NumberFormatException e) {
			CommonUtils.onFailure(callback, ResultCode.create(15, "itemId " + openItemId));
			return null;
		}
	}

	/** 用查看意图打开商品页 */
	public static void a(Activity activity, TradeProcessCallback callback, String url, Serializable extraParams) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			CommonUtils.onFailure(callback, ResultCode.create(16, url));
		}
	}
}
