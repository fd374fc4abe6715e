// Stand-in for the Alibaba SDK's CommonUtils: failure reports to a callback, and running an item task (at once, on the calling thread).
package com.alibaba.sdk.android.util;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class CommonUtils {

	public static void onFailure(TradeProcessCallback callback, ResultCode resultCode) {
		callback.onFailure(resultCode.code, resultCode.message);
	}

	public static void startInitWaitTask(Activity activity, TradeProcessCallback callback, Runnable task, String taskName) {
		task.run();
	}
}
