package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.HttpHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Taoke variant of b. It resolves the string id the same way, then records the taoke params before
 * opening the item.
 */
final class c implements Runnable {
    final a g;
    final String a_4;
    final TradeProcessCallback b;
    final int c;
    final Map d;
    final TaokeParams e;
    final Activity f;

    c(a service, String itemId, TradeProcessCallback tradeProcessCallback, int ucParam, Map map, TaokeParams taokeParams, Activity activity) {
        this.g = service;
        this.a_4 = itemId;
        this.b = tradeProcessCallback;
        this.c = ucParam;
        this.d = map;
        this.e = taokeParams;
        this.f = activity;
    }

    @Override
    public final void run() {
        // Nothing is recorded or opened when the string id does not resolve to a number.
        Long itemId = com.alibaba.sdk.android.trade.item.a.a(this.a_4, this.b);
        if (itemId != null) {
            a service = this.g;
            TradeProcessCallback tradeProcessCallback = this.b;
            int type = this.c;
            String str = com.alibaba.sdk.android.globaltrade.a.a.b;
            Object[] objArr = new Object[]{itemId, this.d == null ? "" : HttpHelper.encodeRequest(this.d)};
            String itemUrl = String.format(str, objArr);
            if (!TextUtils.isEmpty(itemUrl)) {
                // Recording happens before the page opens. The label names the public API the
                // request came through.
                com.alibaba.sdk.android.trade.impl.a.a.a(itemId, itemUrl, this.e, "GlobalItemService.showTaokeItemDetailByOpenItemId");
                com.alibaba.sdk.android.trade.item.a.a(this.f, this.b, itemUrl, (Serializable) this.d);
            }
        }
    }
}
