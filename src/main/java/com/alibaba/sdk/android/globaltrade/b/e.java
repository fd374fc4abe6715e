/*
 * Taoke task for a long item id. It formats the URL from the id and the encoded extras, then
 * passes the boxed id, the URL, taokeParams and the method tag to trade.impl.a.a.a. Last, it
 * forwards the URL to trade.item.a.a with the activity, callback and extra map.
 */
package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

final class e implements Runnable {
    final a service;
    final TradeProcessCallback callback;
    final int type;
    final long itemId;
    final Map extraParams;
    final TaokeParams taokeParams;
    final Activity activity;

    e(a service, TradeProcessCallback callback, int type, long itemId, Map extraParams, TaokeParams taokeParams, Activity activity) {
        this.service = service;
        this.callback = callback;
        this.type = type;
        this.itemId = itemId;
        this.extraParams = extraParams;
        this.taokeParams = taokeParams;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String itemUrl = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, this.itemId, this.extraParams == null ? "" : HttpHelper.encodeRequest(this.extraParams));
        // Long.valueOf boxes the primitive id so this call gets the same Long-typed argument that
        // c passes after its conversion.
        com.alibaba.sdk.android.trade.impl.a.a.a(Long.valueOf(this.itemId), itemUrl, this.taokeParams, "GlobalItemService.showTaokeItemDetailByItemId");
        com.alibaba.sdk.android.trade.item.a.a(this.activity, this.callback, itemUrl, (Serializable) this.extraParams);
    }
}
