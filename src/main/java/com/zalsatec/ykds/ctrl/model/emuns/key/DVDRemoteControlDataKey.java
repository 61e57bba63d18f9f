/*
 * Six DVD keys, each holding its lowercase name string, fixed at construction and read through
 * getKey.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * DVD的按键：getKey() 是遥控器按键表里的键名
 */
public enum DVDRemoteControlDataKey {
	POWER("power"),
	OK("ok"),
	PLAY("play"),
	PAUSE("pause"),
	BACK("back"),
	FF("ff");

	private final String key;

	DVDRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
