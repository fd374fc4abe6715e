/*
 * Shared type codes for the password-recovery flow, and the image handler URL built on
 * AppConfig.URL.
 */
package com.alvatix.domain;

import com.alvatix.rebate.config.AppConfig;

public class Constants {

	public static final String FINDPASSWARd_BINDNEWPHONE = "1";
	public static final String FINDPASSWARD_BINDPHONE = "2";
	public static final String URL = AppConfig.URL + "ImageHandler.ashx?";
}
