/*
 * Holds a user's bean account view: user id, balance, whether today's sign-in is done, the
 * exchangeable type codes and the goods that can be exchanged. Values arrive through the
 * five-argument constructor or the setters, and the getters return the same references they were
 * given.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class BeanInfo {
	private String UserId;
	private String Beans;// 256,鸡腿豆
	private boolean IsTodayAttandance;// false,//是否签到

	// 可兑换的类型
	private String[] ExchangeGoodsTypes;

	private ArrayList<BeanExchangeGoods> BeanExchangeGoodsList;

	public BeanInfo(String userId, String beans, boolean isTodayAttandance,
			String[] exchangeGoodsTypes,
			ArrayList<BeanExchangeGoods> beanExchangeGoodsList) {
		super();
		UserId = userId;
		Beans = beans;
		IsTodayAttandance = isTodayAttandance;
		ExchangeGoodsTypes = exchangeGoodsTypes;
		BeanExchangeGoodsList = beanExchangeGoodsList;
	}

	public BeanInfo() {
		super();
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getBeans() {
		return Beans;
	}

	public void setBeans(String beans) {
		Beans = beans;
	}

	/**
	 * The boolean getter name puts "is" in front of the field name as it stands, which gives
	 * isIsTodayAttandance.
	 */
	public boolean isIsTodayAttandance() {
		return IsTodayAttandance;
	}

	public void setIsTodayAttandance(boolean isTodayAttandance) {
		IsTodayAttandance = isTodayAttandance;
	}

	/**
	 * Returns the stored array itself, so writing into it from outside changes this bean's
	 * contents.
	 */
	public String[] getExchangeGoodsTypes() {
		return ExchangeGoodsTypes;
	}

	public void setExchangeGoodsTypes(String[] exchangeGoodsTypes) {
		ExchangeGoodsTypes = exchangeGoodsTypes;
	}

	public ArrayList<BeanExchangeGoods> getBeanExchangeGoodsList() {
		return BeanExchangeGoodsList;
	}

	public void setBeanExchangeGoodsList(
			ArrayList<BeanExchangeGoods> beanExchangeGoodsList) {
		BeanExchangeGoodsList = beanExchangeGoodsList;
	}

}
