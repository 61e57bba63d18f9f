package com.zalsatec.ykds.ctrl.receiver;

/**
 * 根据耳机的插拔广播
 */
public class ReceiverContants {
	/**
	 * 耳机插拔广播
	 */
	public static final String HEADSET_PLUG = "com.zalsatec.ykds.headset_plug";
	/**
	 * 耳机设置类型
	 */
	public static final String HEADSET_PLUG_TYPE = "headset_plug_type";
	/**
	 * 耳机设置类型(USB)
	 */
	public static final String HEADSET_PLUG_USB = "usb";
	/**
	 * 耳机设置类型(蓝牙)
	 */
	public static final String HEADSET_PLUG_BLUETOOTH = "bluetooth";
	/**
	 * 耳机设置类型(声音)
	 */
	public static final String HEADSET_PLUG_AUDIO = "audio";
	/**
	 * 耳机插拔状态
	 */
	public static final String HEADSET_PLUG_STATUS = "headset_plug_status";
	
}
