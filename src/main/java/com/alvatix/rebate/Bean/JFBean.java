/*
 * Holds one page of points history: paging values as Strings plus the GetJfbDetails rows. Values
 * are stored as passed in, and nothing ties the list length to PageSize.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class JFBean {
	private String PageSize; //0
	private String PageIndex; //0
	private String TotalPages; //0
	private ArrayList<GetJfbDetails>  DetailsItems;
	public JFBean(String pageSize, String pageIndex, String totalPages,
			ArrayList<GetJfbDetails> detailsItems) {
		super();
		PageSize = pageSize;
		PageIndex = pageIndex;
		TotalPages = totalPages;
		DetailsItems = detailsItems;
	}
	/**
	 * Leaves every field null, so getDetailsItems returns null and a loop over it needs a null
	 * check.
	 */
	public JFBean() {
		super();
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getTotalPages() {
		return TotalPages;
	}
	public void setTotalPages(String totalPages) {
		TotalPages = totalPages;
	}
	public ArrayList<GetJfbDetails> getDetailsItems() {
		return DetailsItems;
	}
	public void setDetailsItems(ArrayList<GetJfbDetails> detailsItems) {
		DetailsItems = detailsItems;
	}
	
	
}
