// Stand-in for the Alibaba SDK's taoke recorder: keeps the last taoke request (item id, url, params, API label) in memory.
package com.alibaba.sdk.android.trade.impl.a;

import com.alibaba.sdk.android.trade.model.TaokeParams;

public class a {

	public static Long lastItemId;
	public static String lastUrl;
	public static TaokeParams lastTaokeParams;
	public static String lastApi;

	public static void a(Long itemId, String url, TaokeParams taokeParams, String api) {
		lastItemId = itemId;
		lastUrl = url;
		lastTaokeParams = taokeParams;
		lastApi = api;
	}
}
