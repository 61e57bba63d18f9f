/*
 * Stand-in for the Gizwits device SDK's device (com.gizwits.gizwifisdk.api.GizWifiDevice, vendor jar, not served):
 * a remote-control centre on the phone's LAN. It keeps every map written to it, answers subscription and
 * hardware-info requests through its listener, and deviceSends() delivers what the centre sends back (e.g. a code
 * it learned). Callbacks come later on the main thread, as the SDK's do.
 */
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice {

	/** Firmware version the centre reports. */
	static final String WIFI_SOFT_VERSION = "04020020";

	private final String mac;
	private final String did;
	final String productKey;
	private boolean subscribed;
	private GizWifiDeviceListener listener;
	/** Every map written to the device, in order. */
	public final List<ConcurrentHashMap<String, Object>> written = new ArrayList<ConcurrentHashMap<String, Object>>();

	GizWifiDevice(String mac, String did, String productKey) {
		this.mac = mac;
		this.did = did;
		this.productKey = productKey;
	}

	public String getMacAddress() {
		return mac;
	}

	public String getDid() {
		return did;
	}

	/** Onboarded centres are on the phone's LAN. */
	public boolean isLAN() {
		return true;
	}

	public GizWifiDeviceNetStatus getNetStatus() {
		return GizWifiDeviceNetStatus.GizDeviceOnline;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribe(final boolean subscribed) {
		this.subscribed = subscribed;
		post(l -> l.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed));
	}

	public void getHardwareInfo() {
		final ConcurrentHashMap<String, String> info = new ConcurrentHashMap<String, String>();
		info.put("wifiSoftVersion", WIFI_SOFT_VERSION);
		post(l -> l.didGetHardwareInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, info));
	}

	public GizWifiDeviceListener getListener() {
		return listener;
	}

	public void setListener(GizWifiDeviceListener listener) {
		this.listener = listener;
	}

	public void write(ConcurrentHashMap<String, Object> data, int sn) {
		written.add(new ConcurrentHashMap<String, Object>(data));
	}

	/** The centre sends these bytes to the phone: they reach the listener as "binary" data. */
	public void deviceSends(byte[] binary) {
		final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>();
		data.put("binary", binary.clone());
		post(l -> l.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, data, 0));
	}

	private interface Call {
		void on(GizWifiDeviceListener listener);
	}

	/** Calls the listener set by then, later on the main thread. */
	private void post(final Call call) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				call.on(listener);
			}
		});
	}
}
