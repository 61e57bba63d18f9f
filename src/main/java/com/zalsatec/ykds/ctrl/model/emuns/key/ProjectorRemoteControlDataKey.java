/*
 * Single constant POWER with the fixed string "power" for projectors.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 投影仪的按键：getKey() 是遥控器按键表里的键名
 */
public enum ProjectorRemoteControlDataKey {
	POWER("power");

	private final String key;

	ProjectorRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
