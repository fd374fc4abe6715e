/*
 * Holds one page of a product listing: paging and count values as Strings plus the GoodsBean list
 * for that page. The fields are independent, and nothing here keeps TotalCount, TotalPages or
 * NewGoodsCount in step with the size of GoodsItems.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class HomeBean {
	 private String PageIndex;
	 private String PageSize;
	 private String TotalCount;
	 private String TotalPages;
	 private String NewGoodsCount;
	 /**
	  * getGoodsItems returns this same ArrayList, so adding or removing rows through it changes
	  * the bean directly.
	  */
	 private ArrayList<GoodsBean> GoodsItems;
	public HomeBean(String pageIndex, String pageSize, String totalCount,
			String totalPages, String newGoodsCount,
			ArrayList<GoodsBean> goodsItems) {
		super();
		PageIndex = pageIndex;
		PageSize = pageSize;
		TotalCount = totalCount;
		TotalPages = totalPages;
		NewGoodsCount = newGoodsCount;
		GoodsItems = goodsItems;
	}
	/**
	 * Leaves the counts and the goods list null, so a reader must check for null before iterating.
	 */
	public HomeBean() {
		super();
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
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
	public String getNewGoodsCount() {
		return NewGoodsCount;
	}
	public void setNewGoodsCount(String newGoodsCount) {
		NewGoodsCount = newGoodsCount;
	}
	public ArrayList<GoodsBean> getGoodsItems() {
		return GoodsItems;
	}
	public void setGoodsItems(ArrayList<GoodsBean> goodsItems) {
		GoodsItems = goodsItems;
	}
	 
	 
}
