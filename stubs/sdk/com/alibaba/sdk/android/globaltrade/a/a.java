// Stand-in for the Alibaba SDK's global trade settings: the item page URL format, on the backend replacement's item/ page.
package com.alibaba.sdk.android.globaltrade.a;

public class a {

	/** 商品页地址：%s 为商品 id，第二个 %s 为编码后的附加参数 */
	public static final String b = System.getProperty("rebate.server", "http://localhost:8080/") + "item/%s?%s";
}
