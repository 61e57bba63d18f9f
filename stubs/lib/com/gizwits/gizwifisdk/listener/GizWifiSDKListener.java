/*
 * Stand-in for the Gizwits device SDK's account/onboarding callbacks (com.gizwits.gizwifisdk.listener.
 * GizWifiSDKListener, vendor jar, not served). Subclasses override what they need.
 */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public abstract class GizWifiSDKListener {

	public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
	}

	/** The devices the SDK knows, after a query or when the list changes. */
	public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}

	public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
	}
}
