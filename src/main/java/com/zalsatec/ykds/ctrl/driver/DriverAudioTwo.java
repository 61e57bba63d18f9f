package com.zalsatec.ykds.ctrl.driver;

/**
 * 第二代音频口红外配件，输出与第一代相同，插入状态单独记录。
 */
public class DriverAudioTwo extends DriverAudio {

	/** 配件已插入 */
	public static boolean CONN_STATUS = false;

	@Override
	public int getConnStatus() {
		return CONN_STATUS ? 1 : 0;
	}
}
