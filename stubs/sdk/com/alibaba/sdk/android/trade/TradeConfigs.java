// Stand-in for the Alibaba SDK's TradeConfigs: the callback used when the caller passes none (it logs the failure).
package com.alibaba.sdk.android.trade;

import android.util.Log;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class TradeConfigs {

	public static TradeProcessCallback defaultTradeProcessCallback = new TradeProcessCallback() {
		@Override
		public void onFailure(int code, String message) {
			Log.w("TradeConfigs", "trade failure " + code + " " + message);
		}
	};
}
