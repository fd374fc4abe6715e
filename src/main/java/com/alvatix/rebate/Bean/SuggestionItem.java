package com.alvatix.rebate.Bean;

/**
 * One feedback row: the user's Content and the reply (Answer, empty until answered).
 */
public class SuggestionItem {
	private String Content;
	private String Answer;

	public String getContent() {
		return Content;
	}

	public String getAnswer() {
		return Answer;
	}
}
