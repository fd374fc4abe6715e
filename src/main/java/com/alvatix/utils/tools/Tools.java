/*
 * Maps numeric trade-type strings to trade names and trade statuses, and formats a millisecond
 * countdown as days, hours, minutes and seconds.
 */
package com.alvatix.utils.tools;

public class Tools {

	public static String getTradeNameByTradeType(String type){

		// A non-numeric or null type makes parseInt throw; codes other than 0 to 3 give an empty
		// name.
		int typestatus = Integer.parseInt(type);
		String name = "";
		switch (typestatus) {
		case 0:
			name = "收益回款";
			break;
		case 1:
			name = "本金回款";
			break;
		case 2:
			name = "申购";
			break;
		case 3:
			name = "申购";
			break;
		default:
			break;
		}
		return name;
	}
	
	public static String getTradeStatusByTradeType(String type){
		
		// Codes 2 and 3 have the same name but different statuses, success and failure.
		int typestatus = Integer.parseInt(type);
		String status = "";
		switch (typestatus) {
		case 0:
			status = "回款成功";
			break;
		case 1:
			status = "回款成功";
			break;
		case 2:
			status = "申购成功";
			break;
		case 3:
			status = "申购失败";
			break;
		default:
			break;
		}
		return status;
	}
	
	/**
	 * 返回的结果形如 x天x时x分x秒
	 * @param mills
	 * @return
	 */
	public static String getTimeUtilFinished(long mills){
		// Units are prepended only while the value reaches them: 90061000 ms gives 90061 s, then
		// "1秒", 1501 minutes give "1分", 25 hours give "1时", 1 day, so "1天1时1分1秒"; 59000 ms gives
		// only "59秒".
		int seconds = (int)(mills/1000);
		String time="";
		time=seconds%60+"秒"+time;
		if(seconds>=60){
			int minutes = seconds/60;
			time=minutes%60+"分"+time;
			if(minutes>=60){
				int hour = minutes/60;
				time=hour%24+"时"+time;
				if(hour>=24){
					int day = hour/24;
					time=day+"天"+time;
					return time;
				}else{
					return time;
				}
			}else{
				return time;
			}
		}else{
			return time;
		}
	}
}
