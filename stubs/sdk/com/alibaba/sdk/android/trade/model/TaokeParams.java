// Stand-in for the Alibaba SDK's TaokeParams: the taoke (affiliate) pid of an item request.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
	public String pid;
}
