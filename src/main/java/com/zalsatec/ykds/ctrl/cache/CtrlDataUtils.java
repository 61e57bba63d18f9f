/*
 * Wraps one private SharedPreferences file, named by the caller, that holds volume percentages and
 * each remote's air-conditioner state as Gson JSON under the remote's id.
 */
package com.zalsatec.ykds.ctrl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.model.air.Air;

/**
 * 遥控相关的本地数据，按名称分文件保存
 */
public class CtrlDataUtils {

	private static final String WIFI_DEVICE = "wifi_device";

	private final SharedPreferences prefs;

	public CtrlDataUtils(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 使用红外配件时的音量，占最大音量的百分比 */
	public int getStrength() {
		return prefs.getInt("strength", 100);
	}

	/** 平时的音量，占最大音量的百分比 */
	public int getAudio() {
		return prefs.getInt("audio", 50);
	}

	/** 这个遥控器保存的空调状态，没有时为 null */
	public Air getAirConditionData(String rcId) {
		// rcIds share the file with the "strength" and "audio" keys, so an rcId equal to one of
		// them would collide.
		String json = prefs.getString(rcId, null);
		return json == null ? null : new Gson().fromJson(json, Air.class);
	}

	public void saveAirConditionData(String rcId, Air air) {
		// commit writes synchronously, and each save replaces the earlier state for that rcId.
		prefs.edit().putString(rcId, new Gson().toJson(air)).commit();
	}

	/** 保存的智能电视，没有时为 null */
	public static WifiDevice getWifiDevice(Context context) {
		// Always reads from the "ykan_ctrl" file, whatever name other instances were built with.
		String json = new CtrlDataUtils(context, "ykan_ctrl").prefs.getString(WIFI_DEVICE, null);
		return json == null ? null : new Gson().fromJson(json, WifiDevice.class);
	}
}
