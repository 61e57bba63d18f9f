package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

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
	 * code 2, any other code (as the Wi-Fi centre learns them) 1.
	 */
	public static RemoteControlData decode(RemoteControl rc, String code) {
		RemoteControlData rcd = new RemoteControlData();
		rcd.setRcdValue(code);
		if (code != null && code.contains(",")) {
			rcd.setDefaultAlgorithmType(0);
		} else {
			rcd.setDefaultAlgorithmType(code != null && code.startsWith(OrdyCompressCrypt.TAG) ? 2 : 1);
		}
		return rcd;
	}

	/**
	 * Fetches the remote's key table from the cloud and keeps it as the local remote's table;
	 * false when it could not be fetched.
	 */
	public static boolean downLoadRemoteControlData(RemoteControl rc, String localRcId, Context context) {
		try {
			String table = YkanCtrlImpl.httpGet(context, "codes?codeset=" + URLEncoder.encode(rc.getCodeset(), "UTF-8"));
			FileOutputStream out = new FileOutputStream(ControlData.getFile(context, localRcId));
			out.write(table.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			Logger.e("RemoteControlUtil", "download " + rc.getCodeset() + ": " + e);
			return false;
		}
	}

	/** 型号，没有时为 "" */
	public static String getModel(RemoteControl rc) {
		return rc.getModel() == null ? "" : rc.getModel();
	}
}
