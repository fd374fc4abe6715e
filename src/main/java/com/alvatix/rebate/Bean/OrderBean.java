/*
 * Holds one page of order data: paging values as Strings plus two lists, one of MyorderItems and
 * one of RebateTicketsItems. Both lists come in together through the six-argument constructor, but
 * each can also be replaced alone with its setter. Nothing here keeps TotalCount in step with
 * either list's size.
 */
package com.alvatix.rebate.Bean;

import java.util.ArrayList;

public class OrderBean {

	private String PageIndex;
	private String PageSize;
	private String TotalCount;
	private String TotalPages;
	/**
	 * The list fields share their names with their element classes, so inside this class a bare
	 * MyorderItems in an expression means this field.
	 */
	private ArrayList<MyorderItems> MyorderItems;// Myorders订单列表
	private ArrayList<RebateTicketsItems> RebateTicketsItems;// 返利
																// RebateReceiptses

	public OrderBean(String pageIndex, String pageSize, String totalCount,
			String totalPages, ArrayList<MyorderItems> myorderItems,
			ArrayList<RebateTicketsItems> rebateTicketsItems) {
		// Stores both list references as given. The getters later return those same objects, and
		// either one is null if the caller passed null.
		super();
		PageIndex = pageIndex;
		PageSize = pageSize;
		TotalCount = totalCount;
		TotalPages = totalPages;
		MyorderItems = myorderItems;
		RebateTicketsItems = rebateTicketsItems;
	}

	public OrderBean() {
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

	public ArrayList<MyorderItems> getMyorderItems() {
		return MyorderItems;
	}

	public void setMyorderItems(ArrayList<MyorderItems> myorderItems) {
		MyorderItems = myorderItems;
	}

	public ArrayList<RebateTicketsItems> getRebateTicketsItems() {
		return RebateTicketsItems;
	}

	public void setRebateTicketsItems(
			ArrayList<RebateTicketsItems> rebateTicketsItems) {
		RebateTicketsItems = rebateTicketsItems;
	}

}
