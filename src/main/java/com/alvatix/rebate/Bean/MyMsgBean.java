package com.alvatix.rebate.Bean;

import java.util.ArrayList;

/**
 * One page of GetMyMsg (Data.MyMsgItems). Paging values are text, compared with equals.
 */
public class MyMsgBean {
	private String PageIndex;
	private String TotalPages;
	private ArrayList<MyMsgItems> DataList;

	public String getPageIndex() {
		return PageIndex;
	}

	public String getTotalPages() {
		return TotalPages;
	}

	public ArrayList<MyMsgItems> getDataList() {
		return DataList;
	}
}
