// Stand-in for the Weibo share SDK's WBConstants: the answer code of a share request.
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public interface ErrorCode {
		int ERR_OK = 0;
	}
}
