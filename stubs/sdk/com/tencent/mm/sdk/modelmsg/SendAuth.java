// Stand-in for the WeChat SDK's SendAuth: the sign-in request and its answer (the answer carries a stand-in user).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String state;
		public String openid;
		public String nickname;
		public String headimgurl;
		public String unionid;
		public String sex;
	}
}
