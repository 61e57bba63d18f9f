package com.zalsatec.ykds.statistics;

/**
 * 统计常量
 */
public class StasContants {
	/** 统计文件名 */
	public static final String STAS_FILE_NAME = "ykan_statistics";
	/** 停留时间统计间隔（毫秒） */
	public static final int STAS_TIME_INTERVAL = 5000;
	/** 模块：应用 */
	public static final String MODULE_APP = "app";
	/** 模块：遥控 */
	public static final String MODULE_CTRL = "ctrl";
}
