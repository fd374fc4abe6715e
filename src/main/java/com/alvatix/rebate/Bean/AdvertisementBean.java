/*
 * Groups the four lists behind one advertising layout: header links, rotating banners, upper
 * activity items and lower activity items. Each list comes in through the four-argument
 * constructor or a setter and is stored as that same reference. The getters return those
 * references unchanged, so the bean keeps no state beyond the four lists.
 */
package com.alvatix.rebate.Bean;

import java.util.List;

public class AdvertisementBean {

	private List<UpLinkBean> UpLinkList; // --上部链接
	private List<ImageBean> TopAdList; // --轮播的广告条
	private List<UpActItemBean> UpActList; // --上部活动（有标题，两张）
	private List<DownActItemBean> DownActList; // 下部活动的集合（有大包小包的标题）

	/**
	 * Stores the caller's list objects directly, so any later change to those lists shows through
	 * the getters.
	 */
	public AdvertisementBean(List<UpLinkBean> upLinkList,
			List<ImageBean> topAdList, List<UpActItemBean> upActList,
			List<DownActItemBean> downActList) {
		super();
		UpLinkList = upLinkList;
		TopAdList = topAdList;
		UpActList = upActList;
		DownActList = downActList;
	}

	public AdvertisementBean() {
		super();
	}

	public List<UpLinkBean> getUpLinkList() {
		return UpLinkList;
	}

	public void setUpLinkList(List<UpLinkBean> upLinkList) {
		UpLinkList = upLinkList;
	}

	public List<ImageBean> getTopAdList() {
		return TopAdList;
	}

	public void setTopAdList(List<ImageBean> topAdList) {
		TopAdList = topAdList;
	}

	public List<UpActItemBean> getUpActList() {
		return UpActList;
	}

	public void setUpActList(List<UpActItemBean> upActList) {
		UpActList = upActList;
	}

	public List<DownActItemBean> getDownActList() {
		return DownActList;
	}

	public void setDownActList(List<DownActItemBean> downActList) {
		DownActList = downActList;
	}

}
