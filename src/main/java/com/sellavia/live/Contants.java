package com.sellavia.live;

import et.song.jni.usb.ETUSB;

public class Contants {
	/** 唯一的 USB 红外配件 */
	public static ETUSB mTg;
}
