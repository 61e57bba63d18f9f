/*
 * A second audio dongle that uses DriverAudio's PCM output but keeps its own static CONN_STATUS
 * and a wake-up pattern sent through the same path.
 */
package com.zalsatec.ykds.ctrl.driver;

/**
 * 第二代音频口红外配件，输出与第一代相同，插入状态单独记录。
 */
public class DriverAudioTwo extends DriverAudio {

	/** 配件已插入 */
	public static boolean CONN_STATUS = false;

	/** 唤醒配件的脉冲：38kHz 的引导码（亮 9ms、灭 4.5ms）加一个短脉冲，连发三次 */
	public static final int[] WAKE_UP = { 3, 38000, 342, 171, 21, 1523 };

	@Override
	public int getConnStatus() {
		return CONN_STATUS ? 1 : 0;
	}

	/** 发送唤醒脉冲 */
	public boolean sendWakeUp() {
		return sendPattern(WAKE_UP);
	}
}
