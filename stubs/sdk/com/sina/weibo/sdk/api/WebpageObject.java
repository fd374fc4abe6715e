// Stand-in for the Weibo share SDK's WebpageObject: a web page link in a Weibo post.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
