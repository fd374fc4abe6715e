// Stand-in for the Weibo share SDK's WeiboShareSDK: share requests are accepted, and the answer read back is OK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInAPI();
	}

	static class StandInAPI implements IWeiboShareAPI {

		private String lastTransaction;

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			lastTransaction = request.transaction;
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
			// This stub ignores the intent, unlike the Weibo SDK, which reads the answer from it:
			// every call reports ERR_OK with the last sent transaction.
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.errCode = WBConstants.ErrorCode.ERR_OK;
			baseResponse.transaction = lastTransaction;
			response.onResponse(baseResponse);
			return true;
		}
	}
}
