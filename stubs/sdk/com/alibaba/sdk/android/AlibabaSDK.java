// Stand-in for the Alibaba (Baichuan) SDK's AlibabaSDK: the service registry (login and the global item service).
package com.alibaba.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

	/** 下一次淘宝登录的结果："complete" 或 "cancel"（测试可设置） */
	public static String nextAnswer = "complete";

	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	static {
		services.put(LoginService.class, new StandInLoginService());
		services.put(GlobalItemService.class, new com.alibaba.sdk.android.globaltrade.b.a());
	}

	/**
	 * Services are registered in the static block above, so lookups work without any SDK init
	 * call.
	 */
	public static <T> T getService(Class<T> serviceClass) {
		return serviceClass.cast(services.get(serviceClass));
	}

	static class StandInLoginService implements LoginService {

		@Override
		public void showLogin(Activity activity, final LoginCallback callback) {
			// In this stub no login page opens and the activity is ignored; the answer follows
			// nextAnswer as read now, arrives later on the main thread, and gives a fixed user on
			// success.
			final String answer = nextAnswer;
			// 回答放到主线程消息队列里，像登录页返回一样在调用之后才到
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if ("cancel".equals(answer)) {
						callback.onFailure(10003, "用户取消");
					} else {
						User user = new User();
						user.nick = "淘宝用户";
						user.avatarUrl = System.getProperty("rebate.server", "http://localhost:8080/") + "img/taobao.png";
						callback.onSuccess(new Session("taobao_standin_0001", user));
					}
				}
			});
		}
	}
}
