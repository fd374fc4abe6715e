/*
 * Implements the four item-detail entry points of GlobalItemService: two take a string item id and
 * two take a long id, and each of those has a plain and a taoke variant. Each method uses
 * TradeConfigs.defaultTradeProcessCallback when no callback is given, then checks its required
 * inputs. It either reports ResultCode 14 through CommonUtils.onFailure, or hands a runnable (b,
 * c, d or e) to CommonUtils.startInitWaitTask under a named task tag. The runnables keep the
 * arguments and build and forward the item URL.
 */
package com.alibaba.sdk.android.globaltrade.b;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

public final class a implements GlobalItemService {
    @Override
    public final void showItemDetailByOpenItemId(final Activity context, TradeProcessCallback callback, UiSettings settings, final String itemId, final int type, final Map<String, String> extraParams) {
        // With the default callback in place, the failure path below has a callback to report to
        // even when the caller passes null.
        final TradeProcessCallback resultCallback = callback == null ? TradeConfigs.defaultTradeProcessCallback : callback;
        // TextUtils.isEmpty counts both null and "" as missing, so either one ends in code 14
        // naming itemId.
        if (TextUtils.isEmpty(itemId)) {
            CommonUtils.onFailure(resultCallback, ResultCode.create(14, "itemId"));
        } else {
            CommonUtils.startInitWaitTask(context, resultCallback, new b(this, itemId, resultCallback, type, extraParams, context), "api_global_showItemDetail");
        }
    }

    @Override
    public final void showTaokeItemDetailByOpenItemId(final Activity activity, TradeProcessCallback callback, UiSettings settings, final String itemId, final int type, final Map<String, String> extraParams, final TaokeParams taokeParams) {
        TradeProcessCallback resultCallback = callback == null ? TradeConfigs.defaultTradeProcessCallback : callback;
        // Here itemId is tested only for null, while pid must be non-empty; a null taokeParams
        // stops the test before pid is read.
        if (itemId == null || taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(resultCallback, ResultCode.create(14, "itemId, taokeParams, taokeParams.pid"));
        } else {
            CommonUtils.startInitWaitTask(activity, callback, new c(this, itemId, resultCallback, type, extraParams, taokeParams, activity), "api_global_showTaokeItemDetail");
        }
    }

    @Override
    public final void showItemDetailByItemId(final Activity context, TradeProcessCallback callback, UiSettings settings, final long itemId, final int type, final Map<String, String> extraParams) {
        final TradeProcessCallback resultCallback = callback == null ? TradeConfigs.defaultTradeProcessCallback : callback;
        // A long id has no empty state to test, so this method goes straight to the task.
        CommonUtils.startInitWaitTask(context, resultCallback, new d(this, resultCallback, type, itemId, extraParams, context), "api_global_showItemDetail");
    }

    @Override
    public final void showTaokeItemDetailByItemId(final Activity context, TradeProcessCallback callback, UiSettings settings, final long itemId, final int type, final Map<String, String> extraParams, final TaokeParams taokeParams) {
        TradeProcessCallback resultCallback = callback == null ? TradeConfigs.defaultTradeProcessCallback : callback;
        // Only taokeParams and its pid are tested here, although the message text also lists
        // itemId.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(resultCallback, ResultCode.create(14, "itemId, taokeParams,taokeParams.pid"));
        } else {
            CommonUtils.startInitWaitTask(context, callback, new e(this, resultCallback, type, itemId, extraParams, taokeParams, context), "api_global_showTaokeItemDetail");
        }
    }
}
