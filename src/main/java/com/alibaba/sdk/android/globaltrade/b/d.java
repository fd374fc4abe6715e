/*
 * Task for the long-id item detail. The long itemId goes straight into the format string from
 * globaltrade.a.a.b, with no conversion step as in b. The resulting URL is forwarded with the
 * activity, callback and extra map to trade.item.a.a.
 */
package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

final class d extends AbsRunnable {
    final a service;
    final TradeProcessCallback callback;
    final int type;
    final long itemId;
    final Map extraParams;
    final Activity activity;

    /**
     * The argument order differs from b: callback and type come before itemId, which matches the
     * call in a.showItemDetailByItemId.
     */
    d(a service, TradeProcessCallback callback, int type, long itemId, Map extraParams, Activity activity) {
        this.service = service;
        this.callback = callback;
        this.type = type;
        this.itemId = itemId;
        this.extraParams = extraParams;
        this.activity = activity;
    }

    @Override
    public final void runWithoutException() {
        // A null extra map contributes an empty string, while the map itself is still forwarded.
        String itemUrl = String.format(com.alibaba.sdk.android.globaltrade.a.a.b, this.itemId, this.extraParams != null ? HttpHelper.encodeRequest(this.extraParams) : "");
        // String.format does not return null, so this test only stops an empty result.
        if (!TextUtils.isEmpty(itemUrl)) {
            com.alibaba.sdk.android.trade.item.a.a(this.activity, this.callback, itemUrl, (Serializable) this.extraParams);
        }
    }
}
