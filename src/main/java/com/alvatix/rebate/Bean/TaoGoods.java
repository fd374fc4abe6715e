/*
 * Holds one page of product search results: the paging figures (page size, page index, total
 * count, total pages) as strings, plus the list of ProductBean rows for that page. Nothing here
 * checks that the list length matches PageSize or that PageIndex lies within TotalPages.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

/** 
 * 
 * 手机淘宝商品搜索
 */
public class TaoGoods {
	private String PageSize;
	private String PageIndex;
	private String TotalCount;
	private String TotalPages;
	/**
	 * The list reference is stored as passed, not copied, so later changes the caller makes to
	 * that list show up here too.
	 */
	private ArrayList<ProductBean> DataList;
	public TaoGoods(String pageSize, String pageIndex, String totalCount,
			String totalPages, ArrayList<ProductBean> dataList) {
		super();
		PageSize = pageSize;
		PageIndex = pageIndex;
		TotalCount = totalCount;
		TotalPages = totalPages;
		DataList = dataList;
	}
	public TaoGoods() {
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
	public String getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}
	public String getTotalPages() {
		return TotalPages;
	}
	public void setTotalPages(String totalPages) {
		TotalPages = totalPages;
	}
	public ArrayList<ProductBean> getDataList() {
		return DataList;
	}
	public void setDataList(ArrayList<ProductBean> dataList) {
		DataList = dataList;
	}
	
}
