/*
 * Gson target for one content item. The fields are filled by reflection from JSON, so they need no
 * setters, and the JSON key "app" maps onto mVideoApp.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.google.gson.annotations.SerializedName;
import com.zalsatec.wifi.model.VideoApp;

/**
 * 一条电视内容：标题、缩略图和在电视上播放它的 VideoApp
 */
public class WifiDetailsContent {

	private String title;
	private WifiThumbImg thumbImg;
	@SerializedName("app")
	private VideoApp mVideoApp;

	public String getTitle() {
		return title;
	}

	public WifiThumbImg getThumbImg() {
		return thumbImg;
	}

	public VideoApp getmVideoApp() {
		return mVideoApp;
	}
}
