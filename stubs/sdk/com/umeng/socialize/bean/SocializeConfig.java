// Stand-in for Umeng social's SocializeConfig: the SSO handler lookup LoginActivity.onActivityResult makes.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	// 替身登录不经过 SSO 页面，没有要回调的 handler
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
