/*
 * Two fan keys, power and poweroff, each holding its fixed lowercase string.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 风扇的按键：getKey() 是遥控器按键表里的键名
 */
public enum FannerRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff");

	private final String key;

	FannerRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
