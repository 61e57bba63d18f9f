/*
 * Single constant POWER with the fixed string "power" for sweepers.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 扫地机的按键：getKey() 是遥控器按键表里的键名
 */
public enum SweeperRemoteControlDataKey {
	POWER("power");

	private final String key;

	SweeperRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
