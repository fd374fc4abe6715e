/*
 * Describes one product in a listing: identifiers, image and title, two page addresses, the bean
 * and cash reward for buying it, the current and old price, and monthly sales. Every value is a
 * String, set either all at once by the eleven-argument constructor or one by one through setters.
 * The getters hand back exactly what was stored.
 */
package com.alvatix.rebate.Bean;

public class GoodsBean {

	private String OpenId;
	private String ImageUrl;
	private String Title;
	private String TBKUrl; // 淘宝客结算页面地址
	private String ItemUrl; // 淘宝页面地址 
	private String AuctionId; // 宝贝id
	private String JFBTreausre; // 可以获得的鸡腿豆
	private String RMBTreausre; // 可以获得的人民币
	/**
	 * Parse both prices before showing a saving: for example, Price "19.90" and OldPrice "29.90"
	 * give 10.00. Null or empty text makes the parse throw.
	 */
	private String Price; // -现价
	private String OldPrice; // -原价
	private String MonthVolume; // -月销量
	/**
	 * The arguments follow the field order. Because all eleven are Strings, swapping two of them,
	 * such as price and oldPrice, still compiles without error.
	 */
	public GoodsBean(String openId, String imageUrl, String title,
			String tBKUrl, String itemUrl, String auctionId, String jFBTreausre,
			String rMBTreausre, String price, String oldPrice,
			String monthVolume) {
		super();
		OpenId = openId;
		ImageUrl = imageUrl;
		Title = title;
		TBKUrl = tBKUrl;
		ItemUrl = itemUrl;
		AuctionId = auctionId;
		JFBTreausre = jFBTreausre;
		RMBTreausre = rMBTreausre;
		Price = price;
		OldPrice = oldPrice;
		MonthVolume = monthVolume;
	}
	public GoodsBean() {
		super();
	}
	public String getOpenId() {
		return OpenId;
	}
	public void setOpenId(String openId) {
		OpenId = openId;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTBKUrl() {
		return TBKUrl;
	}
	public void setTBKUrl(String tBKUrl) {
		TBKUrl = tBKUrl;
	}
	public String getItemUrl() {
		return ItemUrl;
	}
	public void setItemUrl(String itemUrl) {
		ItemUrl = itemUrl;
	}
	public String getAuctionId() {
		return AuctionId;
	}
	public void setAuctionId(String auctionId) {
		AuctionId = auctionId;
	}
	public String getJFBTreausre() {
		return JFBTreausre;
	}
	public void setJFBTreausre(String jFBTreausre) {
		JFBTreausre = jFBTreausre;
	}
	public String getRMBTreausre() {
		return RMBTreausre;
	}
	public void setRMBTreausre(String rMBTreausre) {
		RMBTreausre = rMBTreausre;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getOldPrice() {
		return OldPrice;
	}
	public void setOldPrice(String oldPrice) {
		OldPrice = oldPrice;
	}
	public String getMonthVolume() {
		return MonthVolume;
	}
	public void setMonthVolume(String monthVolume) {
		MonthVolume = monthVolume;
	}
	
	
	
}
