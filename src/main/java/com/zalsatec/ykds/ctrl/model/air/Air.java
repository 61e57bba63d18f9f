package com.zalsatec.ykds.ctrl.model.air;

import android.app.Activity;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 保存的空调状态（按遥控器 id 存为 JSON）。airSwitch 为 1 是开机。第一版用 currMode 和各模式的设置；
 * 第二、三版用 currMode、speed、windu、windl、temp、sleep 作命令取值表中的位置。
 */
public class Air {

	/** 第一版的模式数：自动、制冷、除湿、送风、制热 */
	public static final int MODES = 5;

	private int version;
	private int airSwitch;
	private int currMode;
	private int speed;
	private int windl;
	private int windu;
	private int temp;
	private int sleep;
	private AirMode[] airMode = new AirMode[MODES];

	/** A new state, off, every mode at 26 degrees; the activity is not kept. */
	public Air(Activity activity, RemoteControl rc) {
		version = rc.getVersion();
		for (int i = 0; i < airMode.length; i++) {
			airMode[i] = new AirMode();
		}
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getAirSwitch() {
		return airSwitch;
	}

	public void setAirSwitch(int airSwitch) {
		this.airSwitch = airSwitch;
	}

	public int getCurrMode() {
		return currMode;
	}

	/** The mode button adds one; past the last mode comes the first. */
	public void setCurrMode(int currMode) {
		this.currMode = currMode % MODES;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getWindl() {
		return windl;
	}

	public void setWindl(int windl) {
		this.windl = windl;
	}

	public int getWindu() {
		return windu;
	}

	public void setWindu(int windu) {
		this.windu = windu;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getSleep() {
		return sleep;
	}

	public AirMode[] getAirMode() {
		return airMode;
	}

	/** 当前模式的设置 */
	public AirMode getCurrAirMode() {
		return airMode[currMode];
	}
}
