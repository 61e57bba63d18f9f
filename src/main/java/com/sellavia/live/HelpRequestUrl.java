package com.sellavia.live;

/**
 * 帮助页面的地址
 */
public class HelpRequestUrl {
	/** 遥控中心配置帮助 */
	public static final String HELP_YKCENTER_CONFIG = "http://127.0.0.1:8765/help/ykcenter_config.html";
}
