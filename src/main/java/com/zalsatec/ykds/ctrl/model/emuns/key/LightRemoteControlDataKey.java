/*
 * Two light keys, power and poweroff, each mapped to its fixed lowercase string.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 灯的按键：getKey() 是遥控器按键表里的键名
 */
public enum LightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff");

	private final String key;

	LightRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
