/*
 * Read-only advert record with no constructor or setters, so its three strings stay null unless
 * filled reflectively.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 一条广告：标题、图片地址、点开的网页
 */
public class Ads {

	private String title;
	private String ad_pic;
	private String linkurl;

	public String getTitle() {
		return title;
	}

	public String getAd_pic() {
		return ad_pic;
	}

	public String getLinkurl() {
		return linkurl;
	}
}
