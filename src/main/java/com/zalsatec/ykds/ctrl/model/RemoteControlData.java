/*
 * Holds one key's code text and the algorithm numbers used to send it; nothing here chooses
 * between them, so callers apply the below-zero rule.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 一个按键的红外码
 */
public class RemoteControlData {

	/** 1 或 2；小于 0 时按 defaultAlgorithmType */
	private int algorithmType = -1;
	/**
	 * An int field, so it is 0 until set; a record where neither field was set therefore resolves
	 * to algorithm 0.
	 */
	private int defaultAlgorithmType;
	private String rcdValue;

	public int getAlgorithmType() {
		return algorithmType;
	}

	public void setAlgorithmType(int algorithmType) {
		this.algorithmType = algorithmType;
	}

	public int getDefaultAlgorithmType() {
		return defaultAlgorithmType;
	}

	public void setDefaultAlgorithmType(int defaultAlgorithmType) {
		this.defaultAlgorithmType = defaultAlgorithmType;
	}

	public String getRcdValue() {
		return rcdValue;
	}

	public void setRcdValue(String rcdValue) {
		this.rcdValue = rcdValue;
	}
}
