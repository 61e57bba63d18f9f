/*
 * Stand-in for the Gizwits device SDK's device states (com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus,
 * vendor jar, not served).
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
	GizDeviceOffline, GizDeviceOnline, GizDeviceControlled, GizDeviceUnavailable
}
