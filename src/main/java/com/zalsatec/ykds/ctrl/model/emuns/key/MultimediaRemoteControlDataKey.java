/*
 * Eight multimedia keys for navigation, confirm, track skipping and gps, each holding a fixed
 * lowercase string.
 */
package com.zalsatec.ykds.ctrl.model.emuns.key;

/**
 * 多媒体的按键：getKey() 是遥控器按键表里的键名
 */
public enum MultimediaRemoteControlDataKey {
	UP("up"),
	LEFT("left"),
	DOWN("down"),
	RIGHT("right"),
	OK("ok"),
	NEXT("next"),
	PREVIOUS("previous"),
	GPS("gps");

	private final String key;

	MultimediaRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
