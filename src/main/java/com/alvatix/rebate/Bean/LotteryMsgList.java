package com.alvatix.rebate.Bean;

/**
 * One line of the winners ticker in Act/Index (InvitePrizeBean.LotteryMsgList).
 */
public class LotteryMsgList {
	private String NickName;
	private String Message;// 如 "抽中了…"

	public String getNickName() {
		return NickName;
	}

	public String getMessage() {
		return Message;
	}
}
