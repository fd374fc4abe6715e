/*
 * Holds one search keyword with its position and category code, all as Strings, set by the
 * constructor or the setters.
 */
package com.alvatix.rebate.Bean;

public class KeywordsBean {
	// "Name": "童装",
	// "SitePlace": 1,//位置
	// "Category": 8//所属分类 1,女士，2皮肉，3裤子，4内衣，5珠宝，6鞋靴，7包袋，8配饰，9童装，10男士,11手机,12数码,13家装,14运动,15汽车,16营养,17全球,18口腔,19安心,20计生

	private String Name;
	/**
	 * SitePlace is text, so sorting by it as Strings puts "10" before "2"; parse it first to get
	 * numeric order.
	 */
	private String SitePlace;
	private String Category;
	public KeywordsBean(String name, String sitePlace, String category) {
		super();
		Name = name;
		SitePlace = sitePlace;
		Category = category;
	}
	public KeywordsBean() {
		super();
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSitePlace() {
		return SitePlace;
	}
	public void setSitePlace(String sitePlace) {
		SitePlace = sitePlace;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	
	
	
	
}
