/*
 * Holds one page of bean income history: paging values as Strings plus the BeanDetails rows for
 * that page. Nothing here checks the list size against PageSize or relates PageIndex to
 * TotalPages; each value is stored exactly as given.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class BeanIncomeInfo {// 收入详情类
	private String PageSize;// 0,
	private String PageIndex;// 0,
	private String TotalPages;// 0,
	/**
	 * The field has the same name as its element class. Inside this class a bare BeanDetails in an
	 * expression means this field, while in a type position such as ArrayList<BeanDetails> it
	 * still means the class.
	 */
	private ArrayList<BeanDetails> BeanDetails;

	public BeanIncomeInfo(String pageSize, String pageIndex,
			String totalPages, ArrayList<BeanDetails> beanDetails) {
		super();
		PageSize = pageSize;
		PageIndex = pageIndex;
		TotalPages = totalPages;
		BeanDetails = beanDetails;
	}

	public BeanIncomeInfo() {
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

	public ArrayList<BeanDetails> getBeanDetails() {
		return BeanDetails;
	}

	public void setBeanDetails(ArrayList<BeanDetails> beanDetails) {
		BeanDetails = beanDetails;
	}

}
