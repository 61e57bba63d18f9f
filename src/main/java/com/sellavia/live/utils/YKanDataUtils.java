/*
 * Reads and writes strings in one private SharedPreferences file. It also has helpers for the
 * remote's device id and for the operator, which is stored as Gson JSON. A missing key reads as
 * "", and the helpers treat "" as nothing stored.
 */
package com.sellavia.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.Operators;

/**
 * 应用的键值存储
 */
public class YKanDataUtils {

	private static final String FILE_NAME = "ykan_data";
	private static final String DEVICE_ID = "device_id";
	private static final String PROVIDER = "provider";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setKeyValue(Context context, String key, String value) {
		// commit writes synchronously, so a read made right after sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	/** "" when nothing is stored */
	public static String getKeyStrValue(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** 当前遥控器 id */
	public static String getdeviceId(Context context) {
		return getKeyStrValue(context, DEVICE_ID);
	}

	public static void stroedeviceId(String deviceId, Context context) {
		setKeyValue(context, DEVICE_ID, deviceId);
	}

	/** Keeps the operator as JSON; null forgets it. */
	public static void provider(Context context, Operators operators) {
		setKeyValue(context, PROVIDER, operators == null ? "" : new Gson().toJson(operators));
	}

	/** The stored operator's name, "" when none */
	public static String getProvider(Context context) {
		String json = getKeyStrValue(context, PROVIDER);
		Operators operators = json.length() == 0 ? null : new Gson().fromJson(json, Operators.class);
		// Falls back to "" when nothing is stored or the stored operator has no name, so callers
		// such as the line-up query never get null.
		return operators == null || operators.getName() == null ? "" : operators.getName();
	}
}
