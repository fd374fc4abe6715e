// Stand-in for the Alibaba SDK's LoginService: the Taobao sign-in page.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public interface LoginService {

	void showLogin(Activity activity, LoginCallback callback);
}
