/*
 * Holds one prize entry as five Strings: id, name, type code, value and image, each read and
 * written through a plain getter and setter.
 */
package com.alvatix.rebate.Bean;

public class AwardsList {
	private String Id;
	private String AwardName;
	private String Type;
	private String AwardValue;
	private String Image;
	
	
	/**
	 * The class declares no no-arg constructor, so Java supplies none and every instance must be
	 * built with all five values, any of which may be null.
	 */
	public AwardsList(String id, String awardName, String type,
			String awardValue, String image) {
		super();
		Id = id;
		AwardName = awardName;
		Type = type;
		AwardValue = awardValue;
		Image = image;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getAwardName() {
		return AwardName;
	}
	public void setAwardName(String awardName) {
		AwardName = awardName;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAwardValue() {
		return AwardValue;
	}
	public void setAwardValue(String awardValue) {
		AwardValue = awardValue;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	
	
}
