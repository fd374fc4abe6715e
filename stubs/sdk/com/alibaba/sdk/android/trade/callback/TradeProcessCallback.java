// Stand-in for the Alibaba SDK's TradeProcessCallback: where the item service reports failures.
package com.alibaba.sdk.android.trade.callback;

public interface TradeProcessCallback {

	void onFailure(int code, String message);
}
