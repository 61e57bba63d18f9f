package com.zalsatec.ykds.ctrl.wifi.model;

/**
 * 遥控中心配置界面的消息（ordinal 即 msg.what）
 */
public enum HandlerKey {
	/** 刷新进度文字 */
	TIMER_TEXT,
	/** 开始计时 */
	START_TIMER,
	/** 配置成功，obj 为设备 MAC */
	SUCCESSFUL,
	/** 配置失败，obj 为提示文字 */
	FAILED
}
