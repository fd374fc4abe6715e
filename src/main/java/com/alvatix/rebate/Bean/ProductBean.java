/*
 * Plain data holder for one product listing: fifteen text fields covering seller, title, prices,
 * location, picture and detail links, commission figures, sales volume and shop type. Every value,
 * numeric ones included, is kept as a String, so nothing here parses, checks or formats numbers,
 * and callers must convert before doing arithmetic. TaoGoods keeps a list of these as one page of
 * search results. An object is filled either all at once through the full constructor, or field by
 * field through setters after the empty constructor.
 */
package com.alvatix.rebate.Bean;

/** 
 * 
 * 商品Bean 
 */
public class ProductBean  {
	private String OpenIid;
	private String SellerId;
	private String Nick;
	private String Title;
	private String Price;
	private String ItemLocation;
	private String SellerCreditScore;
	private String PicUrl;
	private String CommissionRate;
	private String Commission;
	private String CommissionNum;
	private String Volume;
	private String ShopType;
	private String PromotionPrice;
	private String DetailUrl;
	/**
	 * Arguments are assigned to fields by position. Since all fifteen are Strings, swapping two
	 * arguments still compiles and silently stores the values in the wrong fields.
	 */
	public ProductBean(String openIid, String sellerId, String nick,
			String title, String price, String itemLocation,
			String sellerCreditScore, String picUrl, String commissionRate,
			String commission, String commissionNum, String volume,
			String shopType, String promotionPrice, String detailUrl) {
		super();
		OpenIid = openIid;
		SellerId = sellerId;
		Nick = nick;
		Title = title;
		Price = price;
		ItemLocation = itemLocation;
		SellerCreditScore = sellerCreditScore;
		PicUrl = picUrl;
		CommissionRate = commissionRate;
		Commission = commission;
		CommissionNum = commissionNum;
		Volume = volume;
		ShopType = shopType;
		PromotionPrice = promotionPrice;
		DetailUrl = detailUrl;
	}
	/**
	 * Leaves every field null until the matching setter runs, so getters on a partly filled bean
	 * return null.
	 */
	public ProductBean() {
	}
	
	
	/**
	 * Each accessor below reads or overwrites one field with no validation, so null or empty
	 * strings pass straight through.
	 */
	public String getOpenIid() {
		return OpenIid;
	}
	public void setOpenIid(String openIid) {
		OpenIid = openIid;
	}
	public String getSellerId() {
		return SellerId;
	}
	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}
	public String getNick() {
		return Nick;
	}
	public void setNick(String nick) {
		Nick = nick;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getItemLocation() {
		return ItemLocation;
	}
	public void setItemLocation(String itemLocation) {
		ItemLocation = itemLocation;
	}
	public String getSellerCreditScore() {
		return SellerCreditScore;
	}
	public void setSellerCreditScore(String sellerCreditScore) {
		SellerCreditScore = sellerCreditScore;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getCommissionRate() {
		return CommissionRate;
	}
	public void setCommissionRate(String commissionRate) {
		CommissionRate = commissionRate;
	}
	public String getCommission() {
		return Commission;
	}
	public void setCommission(String commission) {
		Commission = commission;
	}
	public String getCommissionNum() {
		return CommissionNum;
	}
	public void setCommissionNum(String commissionNum) {
		CommissionNum = commissionNum;
	}
	public String getVolume() {
		return Volume;
	}
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getShopType() {
		return ShopType;
	}
	public void setShopType(String shopType) {
		ShopType = shopType;
	}
	public String getPromotionPrice() {
		return PromotionPrice;
	}
	public void setPromotionPrice(String promotionPrice) {
		PromotionPrice = promotionPrice;
	}
	public String getDetailUrl() {
		return DetailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}

	
	
	
}
