/*
 * Data holder for one entry of the upward-scrolling link display: an ad id, an image URL, a
 * target, two title strings and an InconUrl, all kept as strings. It has the same fields as
 * UpLinkBean plus InconUrl. The two classes share no base type, so a change to one is not carried
 * over to the other.
 */
package com.alvatix.rebate.Bean;

/** 
 * 
 * 向上滚动的链接详情
 */
public class UpActItemBean {
	private String AdId;
	private String ImageUrl;
	private String Target;
	private String UpTitle;
	private String DownTitle;
	private String InconUrl;
	/**
	 * Six String parameters are assigned in field order, with InconUrl last.
	 */
	public UpActItemBean(String adId, String imageUrl, String target,
			String upTitle, String downTitle, String inconUrl) {
		super();
		AdId = adId;
		ImageUrl = imageUrl;
		Target = target;
		UpTitle = upTitle;
		DownTitle = downTitle;
		InconUrl = inconUrl;
	}
	public UpActItemBean() {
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
	public String getInconUrl() {
		return InconUrl;
	}
	public void setInconUrl(String inconUrl) {
		InconUrl = inconUrl;
	}
	

}
