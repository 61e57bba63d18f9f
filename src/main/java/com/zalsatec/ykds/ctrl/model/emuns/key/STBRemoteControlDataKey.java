/*
 * Single constant POWER with the fixed string "power" for set-top boxes.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 机顶盒的按键：getKey() 是遥控器按键表里的键名
 */
public enum STBRemoteControlDataKey {
	POWER("power");

	private final String key;

	STBRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
