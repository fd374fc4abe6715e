/*
 * Holds five String values for one list entry: id, date text, message, state and a has-ads value.
 */
package com.alvatix.rebate.Bean;

public class DataListBean {
	private String Id;
	private String DateStr;
	private String Message;
	private String State;
	/**
	 * HasAds is text rather than a boolean, so a check must compare its content with equals
	 * instead of testing it as true or false.
	 */
	private String HasAds;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getHasAds() {
		return HasAds;
	}

	public void setHasAds(String hasAds) {
		HasAds = hasAds;
	}

	/**
	 * This is the only constructor, so every instance needs all five values.
	 */
	public DataListBean(String id, String dateStr, String message,
			String state, String hasAds) {
		super();
		Id = id;
		DateStr = dateStr;
		Message = message;
		State = state;
		HasAds = hasAds;
	}

}
