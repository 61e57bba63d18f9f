/*
 * One constant, POWER, holding the fixed string "power" for box remotes.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 网络盒子的按键：getKey() 是遥控器按键表里的键名
 */
public enum BoxRemoteControlDataKey {
	POWER("power");

	private final String key;

	BoxRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
