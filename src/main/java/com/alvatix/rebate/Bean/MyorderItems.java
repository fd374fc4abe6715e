/*
 * Holds one order row: order number, date, beans earned, title, state code, cash amount, rebate
 * type code and image URL. Every field is a String, including the amounts and codes the sample
 * above gives as numbers. They can be shown as they are, but arithmetic needs parsing and code
 * checks need equals.
 */
package com.alvatix.rebate.Bean;

public class MyorderItems {
	// "OrderNum": "",//订单号
	// "DateStr": "2015-05-19",//下单日期
	// "JFBCount": 1.95,//鸡腿豆
	// "Title":"订单状态",
	// "State":"3", // 1待返利,2已返利,3已经付款,4已经完成,5已退款,6已经结算
	// "Price": 0.39,//现金
	// "OrderType": 0,//返利类型：0：一般类型，1：重庆点赞 2：九块九包邮 3：返现 4：免费拿5.天天领奖
	// "GoodsUrl": ""订单图片
	private String OrderNum;
	private String DateStr;
	/**
	 * Parsing "1.95" as a double gives the nearest binary value, not exactly 1.95, so a sum over
	 * many rows can drift in its last digits.
	 */
	private String JFBCount;
	private String Title;
	private String State;
	private String Price;
	private String OrderType;
	private String GoodsUrl;
	/**
	 * Takes eight String arguments in field order, so the compiler cannot catch two swapped, such
	 * as state and orderType.
	 */
	public MyorderItems(String orderNum, String dateStr, String jFBCount,
			String title, String state, String price, String orderType,
			String goodsUrl) {
		super();
		OrderNum = orderNum;
		DateStr = dateStr;
		JFBCount = jFBCount;
		Title = title;
		State = state;
		Price = price;
		OrderType = orderType;
		GoodsUrl = goodsUrl;
	}
	public MyorderItems() {
		super();
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	public String getDateStr() {
		return DateStr;
	}
	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}
	public String getJFBCount() {
		return JFBCount;
	}
	public void setJFBCount(String jFBCount) {
		JFBCount = jFBCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getGoodsUrl() {
		return GoodsUrl;
	}
	public void setGoodsUrl(String goodsUrl) {
		GoodsUrl = goodsUrl;
	}
	
	
}
