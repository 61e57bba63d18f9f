/*
 * Holds the event's type code and its content; Gson writes them as keycode and keyvalue in the
 * line sent to the TV.
 */
package com.zalsatec.wifi.model;

/**
 * 发给智能电视的按键事件（JSON 一行）：keycode 是事件种类，keyvalue 是它的内容
 */
public class KeyEvent {

	/** 推送内容：keyvalue 是要在电视上播放的 VideoApp（JSON） */
	public static final int KEYEVENT_PUSH_MSG = 100;

	private int keycode;
	private String keyvalue;

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
