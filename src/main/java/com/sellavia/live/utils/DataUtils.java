package com.sellavia.live.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellavia.live.entities.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区与用户删除的频道，存在 YKanDataUtils 的键值里："area" 为 Area 的 JSON，"removed_channels" 为频道名的 JSON 数组
 */
public class DataUtils {

	private static final String AREA = "area";
	private static final String REMOVED_CHANNELS = "removed_channels";

	/** The stored area, null when none */
	public static Area findArea(Context context) {
		String json = YKanDataUtils.getKeyStrValue(context, AREA);
		return json.length() == 0 ? null : new Gson().fromJson(json, Area.class);
	}

	/** Names of the channels the user took out of the line-up, in the order removed */
	public static List<String> getRemovedChannels(Context context) {
		String json = YKanDataUtils.getKeyStrValue(context, REMOVED_CHANNELS);
		return json.length() == 0 ? new ArrayList<String>()
				: new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
	}

	public static void removeChannel(Context context, String channel) {
		List<String> removed = getRemovedChannels(context);
		if (!removed.contains(channel)) {
			removed.add(channel);
			YKanDataUtils.setKeyValue(context, REMOVED_CHANNELS, new Gson().toJson(removed));
		}
	}

	public static void restoreChannel(Context context, String channel) {
		List<String> removed = getRemovedChannels(context);
		removed.remove(channel);
		YKanDataUtils.setKeyValue(context, REMOVED_CHANNELS, new Gson().toJson(removed));
	}
}
