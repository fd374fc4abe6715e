// Stand-in for the Weibo share SDK's WeiboMultiMessage: the content of a share request.
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;
}
