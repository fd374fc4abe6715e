/*
 * Plain holder for what to share: the page URL, a thumbnail drawable id, a title and a
 * description. Values come in through the constructor or the setters, and both share helpers read
 * them.
 */
package com.alvatix.rebate.share;

/**
 * 分享内容：网页链接、图标（drawable 资源）、标题、描述。
 */
public class ShareBean {
	private String shareUrl;
	/**
	 * A drawable resource id, not a bitmap; both share helpers decode it with
	 * BitmapFactory.decodeResource to make the thumbnail.
	 */
	private int share_icon;
	private String title;
	private String desc;

	public ShareBean() {
		super();
	}

	public ShareBean(String shareUrl, int share_icon, String title, String desc) {
		super();
		this.shareUrl = shareUrl;
		this.share_icon = share_icon;
		this.title = title;
		this.desc = desc;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getShare_icon() {
		return share_icon;
	}

	public void setShare_icon(int share_icon) {
		this.share_icon = share_icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
