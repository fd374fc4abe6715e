// Stand-in for Umeng social's UMServiceFactory: a sign-in service that answers a stand-in identity per platform.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	/** 下一次授权的结果："complete"、"cancel" 或 "error"（测试可设置） */
	public static String nextAnswer = "complete";

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new StandInService();
	}

	static class StandInService implements UMSocialService {

		private final SocializeConfig config = new SocializeConfig();
		// 回答放到主线程消息队列里，像真正的授权页返回一样在调用之后才到
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
			// In this stub no authorisation page opens; the answer follows nextAnswer as read now
			// and arrives later on the main thread, with a fixed uid for each platform.
			listener.onStart(platform);
			final String answer = nextAnswer;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if ("cancel".equals(answer)) {
						listener.onCancel(platform);
					} else if ("error".equals(answer)) {
						listener.onError(new SocializeException("授权失败"), platform);
					} else {
						Bundle value = new Bundle();
						value.putString("uid", uid(platform));
						listener.onComplete(value, platform);
					}
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
			listener.onStart();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> info = new HashMap<String, Object>();
					info.put("uid", uid(platform));
					info.put("openid", uid(platform));
					info.put("screen_name", (platform == SHARE_MEDIA.QQ ? "QQ" : "微博") + "用户");
					info.put("profile_image_url", System.getProperty("rebate.server", "http://localhost:8080/") + "img/" + platform.name().toLowerCase() + ".png");
					listener.onComplete(200, info);
				}
			});
		}

		@Override
		public SocializeConfig getConfig() {
			return config;
		}

		private static String uid(SHARE_MEDIA platform) {
			return platform.name().toLowerCase() + "_standin_0001";
		}
	}
}
