/*
 * Immutable pair of a category id, as sent to the cloud, and the name shown for it; both are set
 * once in the constructor.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

/**
 * 电视内容的一个分类（电影、综艺……）：云端的分类 id 和显示的名称
 */
public class WifiContentStyle {

	private final int cid;
	private final String name;

	public WifiContentStyle(int cid, String name) {
		this.cid = cid;
		this.name = name;
	}

	public int getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}
}
