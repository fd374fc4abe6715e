package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Deferred task for a numeric item id. There is no resolution step, so the id goes straight into
 * the url.
 */
final class d extends AbsRunnable {
    final a f;
    final TradeProcessCallback a_5;
    final int b;
    final long c;
    final Map d;
    final Activity e;

    d(a service, TradeProcessCallback tradeProcessCallback, int ucParam, long itemId, Map map, Activity activity) {
        this.f = service;
        this.a_5 = tradeProcessCallback;
        this.b = ucParam;
        this.c = itemId;
        this.d = map;
        this.e = activity;
    }

    @Override
    public final void runWithoutException() {
        a service = this.f;
        TradeProcessCallback tradeProcessCallback = this.a_5;
        int type = this.b;
        String str = com.alibaba.sdk.android.globaltrade.a.a.b;
        // The id is boxed for String.format. A null extra map contributes an empty string, while
        // the map itself is still forwarded.
        Object[] objArr = new Object[]{Long.valueOf(this.c), this.d != null ? HttpHelper.encodeRequest(this.d) : ""};
        String format = String.format(str, objArr);
        if (!TextUtils.isEmpty(format)) {
            com.alibaba.sdk.android.trade.item.a.a(this.e, this.a_5, format, (Serializable) this.d);
        }
    }
}
