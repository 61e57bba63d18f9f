/*
 * Pairs one Gizwits SDK device with a selection flag so a list can track which remote hub is
 * chosen. The device is fixed at construction, while the flag changes through setChecked.
 */
package com.zalsatec.ykds.ctrl.wifi.model;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

/**
 * 列表中的一台遥控中心及其是否选中
 */
public class CustGizWifiDevice {

	private final GizWifiDevice gizWifiDevice;
	private boolean checked;

	public CustGizWifiDevice(GizWifiDevice gizWifiDevice, boolean checked) {
		this.gizWifiDevice = gizWifiDevice;
		this.checked = checked;
	}

	public GizWifiDevice getGizWifiDevice() {
		return gizWifiDevice;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
