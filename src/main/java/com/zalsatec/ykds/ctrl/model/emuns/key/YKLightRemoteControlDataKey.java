/*
 * Four light keys: power and poweroff plus their w-prefixed counterparts, each a fixed lowercase
 * string.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 灯（全码库）的按键：getKey() 是遥控器按键表里的键名
 */
public enum YKLightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	WPOWER("wpower"),
	WPOWEROFF("wpoweroff");

	private final String key;

	YKLightRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
