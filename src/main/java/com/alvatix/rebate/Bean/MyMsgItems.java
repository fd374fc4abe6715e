package com.alvatix.rebate.Bean;

/**
 * One in-site message. Content is HTML. State "0" is unread, "1" read.
 */
public class MyMsgItems {
	private String Id;
	private String Title;
	private String Content;
	private String State;// 0未读 1已读

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
