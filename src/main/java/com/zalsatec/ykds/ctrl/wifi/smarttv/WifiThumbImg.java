/*
 * Gson target holding one thumbnail address, read from the JSON key thumb_url.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

/**
 * 内容的缩略图
 */
public class WifiThumbImg {

	private String thumb_url;

	public String getThumb_url() {
		return thumb_url;
	}
}
