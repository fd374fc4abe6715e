/*
 * Taoke task for a string item id. It does the same id conversion and URL formatting as b. Before
 * forwarding the URL, it makes one extra call to trade.impl.a.a.a with the numeric id, the URL,
 * taokeParams and a tag naming the public method. Unlike b, it is a plain Runnable rather than an
 * AbsRunnable.
 */
package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

final class c implements Runnable {
    final a service;
    final String itemId;
    final TradeProcessCallback callback;
    final int type;
    final Map extraParams;
    final TaokeParams taokeParams;
    final Activity activity;

    c(a service, String itemId, TradeProcessCallback callback, int type, Map extraParams, TaokeParams taokeParams, Activity activity) {
        this.service = service;
        this.itemId = itemId;
        this.callback = callback;
        this.type = type;
        this.extraParams = extraParams;
        this.taokeParams = taokeParams;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Long numericId = com.alibaba.sdk.android.trade.item.a.a(this.itemId, this.callback);
        if (numericId != null) {
            String itemUrl = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, numericId, this.extraParams == null ? "" : HttpHelper.encodeRequest(this.extraParams));
            if (!TextUtils.isEmpty(itemUrl)) {
                // This call runs before the forward below and receives the same URL, so both see
                // identical id and extras.
                com.alibaba.sdk.android.trade.impl.a.a.a(numericId, itemUrl, this.taokeParams, "GlobalItemService.showTaokeItemDetailByOpenItemId");
                com.alibaba.sdk.android.trade.item.a.a(this.activity, this.callback, itemUrl, (Serializable) this.extraParams);
            }
        }
    }
}
