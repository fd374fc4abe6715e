package com.alvatix.domain;

public class Constants {

	/**
	 * Values of the "type" intent extra that FindPass2Activity branches on.
	 */
	public static final String FINDPASSWARd_BINDNEWPHONE = "1";
	public static final String FINDPASSWARD_BINDPHONE = "2";
	/**
	 * Base address for image requests. It ends with "?" so query parameters can be appended
	 * directly.
	 */
	public static final String URL = System.getProperty("rebate.server", "http://localhost:8080/") + "ImageHandler.ashx?";
}
