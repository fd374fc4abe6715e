/*
 * Holds the server base address and the sign header value. The base address is read from the
 * rebate.server system property or defaults to localhost. Each controller's API prefix is derived
 * from it.
 */
package com.alvatix.rebate.config;

/**
 * 服务器地址与接口签名。所有地址都由系统属性 rebate.server 指向的服务器生成，以 "/" 结尾。
 */
public class AppConfig {

	/** 服务器根地址，默认本机 */
	public static final String URL = System.getProperty("rebate.server", "http://localhost:8080/");

	/** 请求头 sign 的值 */
	public static final String Sign = "a7f3c9e2b1d84f60";

	/**
	 * These prefixes are built once when the class loads, so changing the property later does not
	 * change them.
	 */
	public static final String Account_URL = URL + "api/Account/";
	public static final String MemberController_URL = URL + "api/Member/";
	public static final String Act_URL = URL + "api/Act/";
	public static final String Goods_URL = URL + "api/Goods/";
	public static final String KeyWords_URL = URL + "api/KeyWords/";
	public static final String SearchGoods_URL = URL + "api/SearchGoods/";
}
