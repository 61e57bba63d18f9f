/*
 * Mutable bean for one remote that activities pass whole through Intent extras as a Serializable;
 * the creation screen fills it with setters, and IrControlMainActivity picks a control panel from
 * rcSBType.
 */
package com.zalsatec.ykds.ctrl.model;

import java.io.Serializable;

/**
 * 遥控器：本地保存的一行，也是云端码库返回的一项
 */
public class RemoteControl implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not reject saved or passed copies after the class
	 * changes; field changes must be kept compatible by hand.
	 */
	private static final long serialVersionUID = 1L;

	/** 本地 id */
	private String rcId;
	/** 使用名称 */
	private String rcName;
	/** 云端名称 */
	private String rcNameCH;
	/** 设备类型，十进制文本 */
	private String rcSBType;
	/** 连接方式：audio、audiotwo、usb、wifi 或手机型号 */
	private String connType;
	/** 遥控中心的 MAC */
	private String deviceAddr;
	/** 码库编号 */
	private String codeset;
	/** 运营商 JSON */
	private String provider;
	/**
	 * Remotes created from the device-type list start at 1, and Air copies this value when it
	 * builds a fresh state.
	 */
	private int version;
	/** 第二版空调的命令 */
	private Serializable keys;
	private boolean radix;
	private String source;
	/**
	 * Set at creation from DeviceDriverManager.getIntervalTimeByConnectType for the chosen
	 * connection type.
	 */
	private int intervalTime;
	private boolean airFistIsOpen;
	/** 型号 */
	private String model;
	/** 品牌 id */
	private String brandId;

	public String getRcId() {
		return rcId;
	}

	public void setRcId(String rcId) {
		this.rcId = rcId;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String rcName) {
		this.rcName = rcName;
	}

	public String getRcNameCH() {
		return rcNameCH;
	}

	public void setRcNameCH(String rcNameCH) {
		this.rcNameCH = rcNameCH;
	}

	/**
	 * Compared as text by IrControlMainActivity.panel: "7", "8" and "14" get their own panels, and
	 * anything else gets the multimedia one.
	 */
	public String getRcSBType() {
		return rcSBType;
	}

	public void setRcSBType(String rcSBType) {
		this.rcSBType = rcSBType;
	}

	public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public String getCodeset() {
		return codeset;
	}

	public void setCodeset(String codeset) {
		this.codeset = codeset;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Serializable getKeys() {
		return keys;
	}

	/**
	 * Typed Serializable so the whole remote stays serializable when it travels in an Intent;
	 * RcCommand meets this.
	 */
	public void setKeys(Serializable keys) {
		this.keys = keys;
	}

	public boolean isRadix() {
		return radix;
	}

	public void setRadix(boolean radix) {
		this.radix = radix;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public boolean isAirFistIsOpen() {
		return airFistIsOpen;
	}

	public void setAirFistIsOpen(boolean airFistIsOpen) {
		this.airFistIsOpen = airFistIsOpen;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
}
