/*
 * Holds the area name, which DataUtils fills from stored JSON through Gson.
 */
package com.sellavia.live.entities;

/**
 * 用户所在地区
 */
public class Area {

	private String areaName;

	public String getAreaName() {
		return areaName;
	}
}
