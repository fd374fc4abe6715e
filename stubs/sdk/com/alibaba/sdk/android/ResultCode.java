// Stand-in for the Alibaba SDK's ResultCode: a failure code and its message, as reported to callbacks.
package com.alibaba.sdk.android;

public class ResultCode {

	public int code;
	public String message;

	public static ResultCode create(int code, String message) {
		ResultCode resultCode = new ResultCode();
		resultCode.code = code;
		resultCode.message = message;
		return resultCode;
	}
}
