package com.alvatix.rebate.share;

/**
 * 微信分享去向：好友会话或朋友圈。
 */
public enum ShareType {
	shareWechat, // 微信好友
	shareTimeLine // 朋友圈
}
