package com.zalsatec.ykds.ctrl.driver.service;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 按键名发码：取遥控器按键表里这个键的码，经遥控器的驱动发出
 */
public class SendCommand {

	private final ControlUtil controlUtil;
	private final Devices devices;

	public SendCommand(ControlUtil controlUtil, Devices devices) {
		this.controlUtil = controlUtil;
		this.devices = devices;
	}

	/** Vibrates and sends the key's code; false when the key has no code or the driver did not send. */
	public boolean sendAirNormalCommand(String key) {
		String code = controlUtil.getControlData().getData().get(key);
		if (Utility.isEmpty(code)) {
			return false;
		}
		UiUtility.playVibrate(controlUtil.getContext());
		return devices.sendCMD(RemoteControlUtil.decode(controlUtil.getControl(), code));
	}
}
