/*
 * Single constant POWER, carrying the string "power" set by the constructor.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空气净化器的按键：getKey() 是遥控器按键表里的键名
 */
public enum AirPurifierRemoteControlDataKey {
	POWER("power");

	private final String key;

	AirPurifierRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
