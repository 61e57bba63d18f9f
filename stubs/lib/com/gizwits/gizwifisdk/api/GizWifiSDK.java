/*
 * Stand-in for the Gizwits device SDK's entry point (com.gizwits.gizwifisdk.api.GizWifiSDK, vendor jar, not served):
 * the device cloud kept in memory. Anonymous login issues a uid and token; onboarding (AirLink) brings a new
 * remote-control centre online on the LAN with its own MAC and did; bound-device queries and getDeviceList() answer
 * with the devices onboarded so far. Results reach the current listener later on the main thread, as the SDK's do.
 */
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GizWifiSDK {

	/** Product key of the remote-control centre this stand-in brings online. */
	public static final String PRODUCT_KEY = "5a1c9e07d3b64f28a0e7c4b1d9f36e52";

	private static GizWifiSDK instance;

	private final List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();
	/** token -> uid */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private GizWifiSDKListener listener;
	private int serial;

	public static synchronized GizWifiSDK sharedInstance() {
		if (instance == null) {
			instance = new GizWifiSDK();
		}
		return instance;
	}

	public void setListener(GizWifiSDKListener listener) {
		this.listener = listener;
	}

	/** The devices known so far (a copy). */
	public List<GizWifiDevice> getDeviceList() {
		return new ArrayList<GizWifiDevice>(devices);
	}

	public void userLoginAnonymous() {
		final String uid = "anonymous" + (++serial);
		final String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, uid);
		post(l -> {
			l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token);
			l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, getDeviceList());
		});
	}

	/** Answers through didDiscovered: the known devices of those products (all for none), or a token error. */
	public void getBoundDevices(String uid, String token, List<String> productKeys) {
		final GizWifiErrorCode result = uid.equals(sessions.get(token)) ? GizWifiErrorCode.GIZ_SDK_SUCCESS
				: GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
		final List<GizWifiDevice> found = new ArrayList<GizWifiDevice>();
		for (GizWifiDevice device : devices) {
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS
					&& (productKeys == null || productKeys.isEmpty() || productKeys.contains(device.productKey))) {
				found.add(device);
			}
		}
		post(l -> l.didDiscovered(result, found));
	}

	/**
	 * The centre joins the network ssid: it comes online with a new MAC, the listener hears of the onboarding and
	 * then of the changed device list. An empty ssid is refused.
	 */
	public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
			int timeout, List<GizWifiGAgentType> gagentTypes) {
		if (ssid == null || ssid.length() == 0) {
			post(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, null, null, null));
			return;
		}
		serial++;
		final GizWifiDevice device = new GizWifiDevice(String.format("ACCF23%06X", serial), "did" + serial, PRODUCT_KEY);
		devices.add(device);
		post(l -> {
			l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, device.getMacAddress(), device.getDid(),
					device.productKey);
			l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, getDeviceList());
		});
	}

	private interface Call {
		void on(GizWifiSDKListener listener);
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
