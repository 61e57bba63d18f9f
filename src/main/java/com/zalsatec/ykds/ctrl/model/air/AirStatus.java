/*
 * Display snapshot holding one AirKey per category plus the last lookup key;
 * RcCommand.getCurrStatus builds a new one on each call, so editing a snapshot does not change the
 * command's positions.
 */
package com.zalsatec.ykds.ctrl.model.air;

/**
 * 空调当前状态，面板据此显示
 */
public class AirStatus {

	/**
	 * Names come from the power table, such as "off" or "on"; a category the remote lacks gets the
	 * name "".
	 */
	private AirKey power;
	private AirKey mode;
	private AirKey speed;
	private AirKey temp;
	private AirKey windUp;
	private AirKey windLeft;
	private AirKey sleep;
	/** 最后一次步进查码用的键 */
	private String keyValue;

	public AirKey getPower() {
		return power;
	}

	public void setPower(AirKey power) {
		this.power = power;
	}

	public AirKey getMode() {
		return mode;
	}

	public void setMode(AirKey mode) {
		this.mode = mode;
	}

	public AirKey getSpeed() {
		return speed;
	}

	public void setSpeed(AirKey speed) {
		this.speed = speed;
	}

	public AirKey getTemp() {
		return temp;
	}

	public void setTemp(AirKey temp) {
		this.temp = temp;
	}

	public AirKey getWindUp() {
		return windUp;
	}

	public void setWindUp(AirKey windUp) {
		this.windUp = windUp;
	}

	public AirKey getWindLeft() {
		return windLeft;
	}

	public void setWindLeft(AirKey windLeft) {
		this.windLeft = windLeft;
	}

	public void setSleep(AirKey sleep) {
		this.sleep = sleep;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
