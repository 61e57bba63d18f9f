/*
 * Read-only: with no setters or constructor, the fields stay null unless reflection sets them.
 */
package com.zalsatec.wifi.model;

/**
 * 局域网中的智能电视
 */
public class WifiDevice {

	private String name;
	private String ip;

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}
}
