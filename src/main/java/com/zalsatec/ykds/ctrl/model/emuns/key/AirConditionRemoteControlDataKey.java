/*
 * Single constant AIRCON, whose key string "aircon" is fixed by the constructor.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 空调的按键：getKey() 是遥控器按键表里的键名
 */
public enum AirConditionRemoteControlDataKey {
	AIRCON("aircon");

	private final String key;

	AirConditionRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
