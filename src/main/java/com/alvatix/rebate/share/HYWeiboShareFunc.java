/*
 * Shares to Weibo as one multi-message that holds both text and a webpage card built from the
 * ShareBean. It sends the message through the given activity, then passes that activity's intent
 * to handleWeiboResponse with the caller's response callback.
 */
package com.alvatix.rebate.share;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博分享：文字加网页链接。The answer to the request goes to the given response.
 */
public class HYWeiboShareFunc {

	/** Fragment_04 registers the same key */
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	public static void share(Activity activity, ShareBean bean, IWeiboHandler.Response response) {
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
		// The app key is registered again on every share, before the message is built.
		api.registerApp();

		TextObject text = new TextObject();
		// The description is followed directly by the URL with no separator: desc "abc" and url
		// "u" give "abcu".
		text.text = bean.getDesc() + bean.getShareUrl();

		WebpageObject webpage = new WebpageObject();
		// Both identify and the transaction come from the current time in milliseconds, so calls
		// made in different milliseconds get different values.
		webpage.identify = String.valueOf(System.currentTimeMillis());
		webpage.title = bean.getTitle();
		webpage.description = bean.getDesc();
		webpage.actionUrl = bean.getShareUrl();
		webpage.defaultText = bean.getDesc();
		webpage.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), bean.getShare_icon()));

		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = text;
		message.mediaObject = webpage;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		// The request is sent through the activity; right after it, that activity's current intent
		// goes to handleWeiboResponse with the caller's callback.
		api.sendRequest(activity, request);
		// 分享结果
		api.handleWeiboResponse(activity.getIntent(), response);
	}
}
