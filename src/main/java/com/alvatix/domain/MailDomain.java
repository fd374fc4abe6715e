/*
 * Builds a one-entry list of maps whose single map holds, under the key "content", a notice
 * telling users how to submit a mobile order for a rebate.
 */
package com.alvatix.domain;

import java.util.ArrayList;
import java.util.HashMap;

public class MailDomain {

	private ArrayList<HashMap<String, String>> list;

	/**
	 * Returns the list itself, so changes made by a caller are seen by every later reader of this
	 * instance.
	 */
	public ArrayList<HashMap<String, String>> getArrayList() {
		return list;
	}

	public MailDomain() {
		list = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> item1 = new HashMap<String, String>();
		String content1 = "\t好消息好消息！优享首款APP-优享也能提交订单啦。优享邀你一起shopping，高额返利不断！\n"
				+ "\t您在手机端购买后，打开我的淘宝>已购买的宝贝>找到在优享上购买的宝贝>复制订单>登录到优享返利页面提交订单>确认收货>获得返利!";
		item1.put("content", content1);
		list.add(item1);

	}
}
