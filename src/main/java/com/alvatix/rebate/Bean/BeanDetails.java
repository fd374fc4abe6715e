/*
 * Holds one line of bean history: when it happened, how many beans it changed and a text
 * description, with the amount kept as a String rather than a number.
 */
package com.alvatix.rebate.Bean;

public class BeanDetails {

	private String DateStr; // "2016-04-25 14:16:50",
	private String AffectBean;// 0.35
	private String Desc;// "购买单品成功，获得0.375鸡腿豆"

	public BeanDetails(String dateStr, String affectBean, String desc) {
		super();
		DateStr = dateStr;
		AffectBean = affectBean;
		Desc = desc;
	}

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public BeanDetails() {
		super();
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	public String getAffectBean() {
		return AffectBean;
	}

	public void setAffectBean(String affectBean) {
		AffectBean = affectBean;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

}
