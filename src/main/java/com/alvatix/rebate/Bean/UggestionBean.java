package com.alvatix.rebate.Bean;

import java.util.ArrayList;

/**
 * One page of GetSuggestion (Data.SuggestionList). Paging values are text, compared with equals.
 */
public class UggestionBean {
	private String PageIndex;
	private String TotalPages;
	private ArrayList<SuggestionItem> DataList;

	public String getPageIndex() {
		return PageIndex;
	}

	public String getTotalPages() {
		return TotalPages;
	}

	public ArrayList<SuggestionItem> getDataList() {
		return DataList;
	}
}
