/*
 * Data holder with the same five string fields as UpActItemBean (AdId, ImageUrl, Target, UpTitle,
 * DownTitle) but without InconUrl. Values are stored as given, with no checks.
 */
package com.alvatix.rebate.Bean;

/** 
 * 
 * 向上滚动的链接详情
 */
public class UpLinkBean {
	private String AdId;
	private String ImageUrl;
	private String Target;
	private String UpTitle;
	private String DownTitle;
	/**
	 * The five parameters share one type and are assigned in order, so swapping UpTitle and
	 * DownTitle at a call site compiles and flips the two titles.
	 */
	public UpLinkBean(String adId, String imageUrl, String target,
			String upTitle, String downTitle) {
		super();
		AdId = adId;
		ImageUrl = imageUrl;
		Target = target;
		UpTitle = upTitle;
		DownTitle = downTitle;
	}
	public UpLinkBean() {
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
