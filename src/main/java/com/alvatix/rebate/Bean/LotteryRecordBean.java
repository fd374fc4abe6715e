package com.alvatix.rebate.Bean;

import java.util.List;

/**
 * One page of GetMyLotteryRecord. TotalPages is an Integer, because the recorder compares it with
 * its int page index through equals.
 */
public class LotteryRecordBean {
	private Integer TotalPages;
	private List<DataListBean> DataList;

	public Integer getTotalPages() {
		return TotalPages;
	}

	public List<DataListBean> getDataList() {
		return DataList;
	}
}
