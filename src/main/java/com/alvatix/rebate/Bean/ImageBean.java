/*
 * Holds one banner image as four Strings: ad id, image URL, target and a jump type code.
 */
package com.alvatix.rebate.Bean;

public class ImageBean {
	// "Target": 目标地址
	// "Type": 跳转系统：1.淘宝，2.京东，3.网页，4.应用
	private String AdId;
	private String ImageUrl;
	private String Target;
	/**
	 * Type is text, so checks must use equals. Comparing with == tests identity and can miss an
	 * equal code built at run time.
	 */
	private String Type;

	public ImageBean(String adId, String imageUrl, String target, String type) {
		super();
		AdId = adId;
		ImageUrl = imageUrl;
		Target = target;
		Type = type;
	}

	public ImageBean() {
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
