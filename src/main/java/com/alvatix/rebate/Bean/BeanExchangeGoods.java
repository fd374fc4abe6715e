/*
 * Describes one item that can be exchanged for beans: its type code, name, description, bean cost
 * and whether exchange is allowed. The cost and type stay Strings, so callers parse or compare
 * them as text, and ExchangeAble is the only primitive field.
 */
package com.alvatix.rebate.Bean;

public class BeanExchangeGoods {
	// "GoodsType": "1",//1是现金红包 ，2是话费充值
	private String GoodsType;
	private String GoodsName;
	private String GoodsDec;// 描述
	/**
	 * Parse this before comparing it with a balance, because as text "100" sorts before "20".
	 */
	private String NeedBeans;// 需要鸡腿豆
	private boolean ExchangeAble;// 是否可以兑换

	public BeanExchangeGoods(String goodsType, String goodsName,
			String goodsDec, String needBeans, boolean exchangeAble) {
		super();
		GoodsType = goodsType;
		GoodsName = goodsName;
		GoodsDec = goodsDec;
		NeedBeans = needBeans;
		ExchangeAble = exchangeAble;
	}

	/**
	 * Leaves the String fields null and ExchangeAble false until they are set.
	 */
	public BeanExchangeGoods() {
		super();
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGoodsDec() {
		return GoodsDec;
	}

	public void setGoodsDec(String goodsDec) {
		GoodsDec = goodsDec;
	}

	public String getNeedBeans() {
		return NeedBeans;
	}

	public void setNeedBeans(String needBeans) {
		NeedBeans = needBeans;
	}

	public boolean isExchangeAble() {
		return ExchangeAble;
	}

	public void setExchangeAble(boolean exchangeAble) {
		ExchangeAble = exchangeAble;
	}

}
