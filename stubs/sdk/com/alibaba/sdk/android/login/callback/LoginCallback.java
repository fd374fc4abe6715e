// Stand-in for the Alibaba SDK's LoginCallback: the answer of the Taobao sign-in.
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {

	void onSuccess(Session session);

	void onFailure(int code, String message);
}
