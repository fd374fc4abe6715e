package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Taoke variant for a numeric id. It builds the url, records the taoke params under the calling
 * API's label, then opens the item.
 */
final class e implements Runnable {
    final a g;
    final TradeProcessCallback a_4;
    final int b;
    final long c;
    final Map d;
    final TaokeParams e;
    final Activity f;

    e(a service, TradeProcessCallback tradeProcessCallback, int ucParam, long itemId, Map map, TaokeParams taokeParams, Activity activity) {
        this.g = service;
        this.a_4 = tradeProcessCallback;
        this.b = ucParam;
        this.c = itemId;
        this.d = map;
        this.e = taokeParams;
        this.f = activity;
    }

    @Override
    public final void run() {
        a service = this.g;
        TradeProcessCallback tradeProcessCallback = this.a_4;
        int type = this.b;
        String str = com.alibaba.sdk.android.globaltrade.a.a.b;
        Object[] objArr = new Object[]{Long.valueOf(this.c), this.d == null ? "" : HttpHelper.encodeRequest(this.d)};
        String itemUrl = String.format(str, objArr);
        // The numeric id is boxed so it matches the Long that c passes to the same recording call.
        com.alibaba.sdk.android.trade.impl.a.a.a(Long.valueOf(this.c), itemUrl, this.e, "GlobalItemService.showTaokeItemDetailByItemId");
        com.alibaba.sdk.android.trade.item.a.a(this.f, this.a_4, itemUrl, (Serializable) this.d);
    }
}
