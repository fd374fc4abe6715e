// Stand-in for the Weibo share SDK's IWeiboHandler: Response receives the answer to a share request (Fragment_04 implements it).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
