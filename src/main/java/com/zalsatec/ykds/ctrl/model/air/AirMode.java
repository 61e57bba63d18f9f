/*
 * Per-mode settings for first-version air conditioners; Air keeps one instance per mode, and three
 * of the four setters wrap their input with modulo.
 */
package com.zalsatec.ykds.ctrl.model.air;

/**
 * 第一版空调一个模式下的设置；按键只加一，到头回到 0
 */
public class AirMode {

	/** 风量档数 */
	public static final int SPEEDS = 4;
	/** 上下、左右风向各有的档数 */
	public static final int WIND_DIRECTIONS = 2;

	/**
	 * Starts at 26 and is stored exactly as given, with no wrapping or range check.
	 */
	private int temperature = 26;
	private int airQuantityNum;
	private int notautoWindDirectionNum;
	private int autoWindDirectionNum;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/** 风量 */
	public int getAirQuantityNum() {
		return airQuantityNum;
	}

	public void setAirQuantityNum(int airQuantityNum) {
		// Wraps at SPEEDS, so passing 4 stores 0. Inputs must be non-negative: Java's % keeps the
		// sign, so -1 would be stored as -1.
		this.airQuantityNum = airQuantityNum % SPEEDS;
	}

	/** 上下风向 */
	public int getNotautoWindDirectionNum() {
		return notautoWindDirectionNum;
	}

	public void setNotautoWindDirectionNum(int notautoWindDirectionNum) {
		this.notautoWindDirectionNum = notautoWindDirectionNum % WIND_DIRECTIONS;
	}

	/** 左右风向 */
	public int getAutoWindDirectionNum() {
		return autoWindDirectionNum;
	}

	public void setAutoWindDirectionNum(int autoWindDirectionNum) {
		this.autoWindDirectionNum = autoWindDirectionNum % WIND_DIRECTIONS;
	}
}
