/*
 * Holds one lower-section activity tile: ad id, image URL, target and two titles, all as Strings.
 * It has the same first three fields as ImageBean but no Type field.
 */
package com.alvatix.rebate.Bean;

public class DownActItemBean {

	// "UpTitle": 中间划线的
	// "DownTitle": 主标题
	private String AdId;
	private String ImageUrl;
	private String Target;
	private String UpTitle;
	private String DownTitle;

	public DownActItemBean(String adId, String imageUrl, String target,
			String upTitle, String downTitle) {
		super();
		AdId = adId;
		ImageUrl = imageUrl;
		Target = target;
		UpTitle = upTitle;
		DownTitle = downTitle;
	}

	/**
	 * Leaves every field null until the setters run, so callers that read a title before it is set
	 * get null.
	 */
	public DownActItemBean() {
		super();
	}

	public String getAdId() {
		return AdId;
	}

	public void setAdId(String adId) {
		AdId = adId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getTarget() {
		return Target;
	}

	public void setTarget(String target) {
		Target = target;
	}

	public String getUpTitle() {
		return UpTitle;
	}

	public void setUpTitle(String upTitle) {
		UpTitle = upTitle;
	}

	public String getDownTitle() {
		return DownTitle;
	}

	public void setDownTitle(String downTitle) {
		DownTitle = downTitle;
	}

}
