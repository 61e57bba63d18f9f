/*
 * Six footbath keys whose lowercase strings match the constant names and never change after
 * construction.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 足浴盆的按键：getKey() 是遥控器按键表里的键名
 */
public enum FootbathRemoteControlDataKey {
	POWER("power"),
	HEAT("heat"),
	SHOCK("shock"),
	WAVE("wave"),
	TIME("time"),
	TEMP("temp");

	private final String key;

	FootbathRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
