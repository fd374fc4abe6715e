/*
 * Gathers invite and lottery data for one user: three counts as Strings, a list of lottery
 * messages and a list of AwardsList prizes. The counts need parsing before any arithmetic, and
 * both lists are stored and returned as the same references given.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class InvitePrizeBean {
	// "MemberPoint": 抽奖次数
	// "FriendCount": 好友数
	// "SpreadAward": 鸡腿豆
	// "LotteryMsgList":[],
	// "AwardsList": [
	// {
	// "Id": id
	// "AwardName": "一等奖",
	// "Type": 1,//介质类型:1 Rmb，2 积分 ,3 邀请函
	// "AwardValue": 0.12,传0，取名字
	// "Image": ""//图片
	// }
	private String MemberPoint;
	private String FriendCount;
	private String SpreadAward;
	/**
	 * Both list fields share their names with their element classes. Inside this class a bare
	 * LotteryMsgList or AwardsList in an expression means the field, so reaching a static member
	 * of either class needs the full class name.
	 */
	private ArrayList<LotteryMsgList> LotteryMsgList;
	private ArrayList<AwardsList> AwardsList;

	
	/**
	 * This is the only constructor, so every instance needs all five values.
	 */
	public InvitePrizeBean(String memberPoint, String friendCount,
			String spreadAward, ArrayList<LotteryMsgList> lotteryMsgList,
			ArrayList<AwardsList> awardsList) {
		super();
		MemberPoint = memberPoint;
		FriendCount = friendCount;
		SpreadAward = spreadAward;
		LotteryMsgList = lotteryMsgList;
		AwardsList = awardsList;
	}
	public String getMemberPoint() {
		return MemberPoint;
	}
	public void setMemberPoint(String memberPoint) {
		MemberPoint = memberPoint;
	}
	public String getFriendCount() {
		return FriendCount;
	}
	public void setFriendCount(String friendCount) {
		FriendCount = friendCount;
	}
	public String getSpreadAward() {
		return SpreadAward;
	}
	public void setSpreadAward(String spreadAward) {
		SpreadAward = spreadAward;
	}
	public ArrayList<LotteryMsgList> getLotteryMsgList() {
		return LotteryMsgList;
	}
	public void setLotteryMsgList(ArrayList<LotteryMsgList> lotteryMsgList) {
		LotteryMsgList = lotteryMsgList;
	}
	public ArrayList<AwardsList> getAwardsList() {
		return AwardsList;
	}
	public void setAwardsList(ArrayList<AwardsList> awardsList) {
		AwardsList = awardsList;
	}
	
	

}
