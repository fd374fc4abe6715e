/*
 * Background task for the string-id item detail. It passes itemId and the callback to
 * trade.item.a.a and gets a Long back. It then formats a URL from globaltrade.a.a.b with that
 * number and the encoded extras, and forwards the URL, callback and extra map with the activity to
 * trade.item.a.a.
 */
package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

final class b extends AbsRunnable {
    final a service;
    final String itemId;
    final TradeProcessCallback callback;
    final int type;
    final Map extraParams;
    final Activity activity;

    b(a service, String itemId, TradeProcessCallback callback, int type, Map extraParams, Activity activity) {
        this.service = service;
        this.itemId = itemId;
        this.callback = callback;
        this.type = type;
        this.extraParams = extraParams;
        this.activity = activity;
    }

    @Override
    public final void runWithoutException() {
        // A null result ends the task here, and no URL is built.
        Long numericId = com.alibaba.sdk.android.trade.item.a.a(this.itemId, this.callback);
        if (numericId != null) {
            // When extraParams is null, the second format argument is "", so the URL carries only
            // the id part; otherwise HttpHelper.encodeRequest supplies the encoded pairs.
            String itemUrl = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, numericId, this.extraParams != null ? HttpHelper.encodeRequest(this.extraParams) : "");
            if (!TextUtils.isEmpty(itemUrl)) {
                com.alibaba.sdk.android.trade.item.a.a(this.activity, this.callback, itemUrl, (Serializable) this.extraParams);
            }
        }
    }
}
