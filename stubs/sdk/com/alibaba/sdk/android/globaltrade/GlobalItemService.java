// Stand-in for the Alibaba SDK's GlobalItemService: the item-page service that globaltrade.b.a implements.
package com.alibaba.sdk.android.globaltrade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

public interface GlobalItemService {

	void showItemDetailByOpenItemId(Activity context, TradeProcessCallback callback, UiSettings settings, String itemId, int type, Map<String, String> extraParams);

	void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, UiSettings settings, String itemId, int type, Map<String, String> extraParams, TaokeParams taokeParams);

	void showItemDetailByItemId(Activity context, TradeProcessCallback callback, UiSettings settings, long itemId, int type, Map<String, String> extraParams);

	void showTaokeItemDetailByItemId(Activity context, TradeProcessCallback callback, UiSettings settings, long itemId, int type, Map<String, String> extraParams, TaokeParams taokeParams);
}
