package com.zalsatec.ykds.ctrl.driver.service;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;

/**
 * 遥控器与红外码的工具
 */
public class RemoteControlUtil {

	/**
	 * The pulse pattern of a key's code: a compressed code is decoded, a pattern is returned as
	 * it is; null when there is no code or it is in neither form.
	 */
	public static String decode(RemoteControlData rcd) {
		String value = rcd == null ? null : rcd.getRcdValue();
		if (value == null) {
			return null;
		}
		if (value.contains(",")) {
			return value;
		}
		return value.startsWith(OrdyCompressCrypt.TAG) ? new OrdyCompressCrypt().decode(value) : null;
	}

	/**
	 * Wraps a key's code for the drivers: a plain pattern has default algorithm 0, a compressed
	 * code 2.
	 */
	public static RemoteControlData decode(RemoteControl rc, String code) {
		RemoteControlData rcd = new RemoteControlData();
		rcd.setRcdValue(code);
		rcd.setDefaultAlgorithmType(code != null && code.contains(",") ? 0 : 2);
		return rcd;
	}

	/** 型号，没有时为 "" */
	public static String getModel(RemoteControl rc) {
		return rc.getModel() == null ? "" : rc.getModel();
	}
}
