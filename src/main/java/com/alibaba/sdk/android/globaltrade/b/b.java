package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Deferred task for the open-id lookup. It turns the string id into a numeric id, builds the item
 * url and opens it.
 */
final class b extends AbsRunnable {
    final a f;
    final String a_5;
    final TradeProcessCallback b;
    final int c;
    final Map d;
    final Activity e;

    b(a service, String itemId, TradeProcessCallback tradeProcessCallback, int ucParam, Map map, Activity activity) {
        this.f = service;
        this.a_5 = itemId;
        this.b = tradeProcessCallback;
        this.c = ucParam;
        this.d = map;
        this.e = activity;
    }

    @Override
    public final void runWithoutException() {
        // A null result means the id could not be resolved, and then nothing is opened.
        Long itemId = com.alibaba.sdk.android.trade.item.a.a(this.a_5, this.b);
        if (itemId != null) {
            a service = this.f;
            TradeProcessCallback tradeProcessCallback = this.b;
            int type = this.c;
            String str = com.alibaba.sdk.android.globaltrade.a.a.b;
            // Null extra params become an empty string in the url, but the original map, possibly
            // null, is still passed along below.
            Object[] objArr = new Object[]{itemId, this.d != null ? HttpHelper.encodeRequest(this.d) : ""};
            String format = String.format(str, objArr);
            if (!TextUtils.isEmpty(format)) {
                com.alibaba.sdk.android.trade.item.a.a(this.e, this.b, format, (Serializable) this.d);
            }
        }
    }
}
