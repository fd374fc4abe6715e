/*
 * Holds one friend row as four Strings: nickname, level, date and bean amount.
 */
package com.alvatix.rebate.Bean;

public class FriendList {
	// "Level": 成长值
	// "Treasure": 鸡腿豆
	
	private String  NickName;
	/**
	 * Level is text, so sorting friends by it needs parsing first, because as Strings "9" sorts
	 * after "10".
	 */
	private String  Level;
	private String  DateStr;
	private String  Treasure;
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getDateStr() {
		return DateStr;
	}
	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}
	public String getTreasure() {
		return Treasure;
	}
	public void setTreasure(String treasure) {
		Treasure = treasure;
	}
	/**
	 * This is the only constructor, placed after the accessors, so every instance needs all four
	 * values.
	 */
	public FriendList(String nickName, String level, String dateStr,
			String treasure) {
		super();
		NickName = nickName;
		Level = level;
		DateStr = dateStr;
		Treasure = treasure;
	}
	
	
}
