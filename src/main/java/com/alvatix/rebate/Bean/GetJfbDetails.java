/*
 * Holds one points history row: date text, amount changed, description and an operation type code,
 * under the same keys as the sample above the fields. The sample gives AffectBean and OperType as
 * numbers, but this class holds both as Strings, so they need parsing before use as numbers.
 */
package com.alvatix.rebate.Bean;

public class GetJfbDetails {
	// "DateStr": "2016-03-25 12:15:26",
	// "AffectBean": 0.18,
	// "Desc": "...购买成功，获得0.180淘豆淘贝",
	// "OperType": 2
	private String DateStr;
	private String AffectBean;
	private String Desc;
	private String OperType;

	public GetJfbDetails(String dateStr, String affectBean, String desc,
			String operType) {
		super();
		DateStr = dateStr;
		AffectBean = affectBean;
		Desc = desc;
		OperType = operType;
	}

	/**
	 * Leaves all four fields null.
	 */
	public GetJfbDetails() {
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

	public String getOperType() {
		return OperType;
	}

	public void setOperType(String operType) {
		OperType = operType;
	}

}
