/*
 * Single constant POWER mapped to the fixed string "power".
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 电视的按键：getKey() 是遥控器按键表里的键名
 */
public enum TVRemoteControlDataKey {
	POWER("power");

	private final String key;

	TVRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
