/*
 * Shares a web page to WeChat. It builds a webpage message from the ShareBean's URL, title,
 * description and icon, and sends it to a chat or the timeline as chosen by ShareType.
 */
package com.alvatix.rebate.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享网页：好友会话或朋友圈。
 */
public class HYWXShareFunc {

	/** Fragment_04 registers the same id */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static void shareWX(Context context, ShareType type, ShareBean bean) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		// The app id is registered again on every share, before the request is sent.
		api.registerApp(APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = bean.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getTitle();
		msg.description = bean.getDesc();
		// The icon is a drawable resource id, which is decoded to a bitmap and used as the message
		// thumbnail.
		msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), bean.getShare_icon()));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds keeps the transaction tag different from one share to
		// the next.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only shareTimeLine goes to the timeline; any other value, shareWechat included, goes to
		// a chat session.
		req.scene = type == ShareType.shareTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
