package com.zalsatec.ykds.sys.service.manager;

import android.content.Context;

import com.sellavia.live.statistics.StasActionNumber;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 行为统计入口
 */
public class StasManager {

	private static StasActionNumber actionNumber;

	/** Called once by the application with its context. */
	public static void init(Context context) {
		actionNumber = new StasActionNumber(context);
	}

	/**
	 * Counts the action under "module_action"; before init there is nowhere to count it.
	 */
	public static void addActionLog(String module, String action, String detail) {
		Logger.d("StasManager", module + " " + action + " " + detail);
		if (actionNumber != null) {
			actionNumber.staticAction(module + "_" + action);
		}
	}
}
