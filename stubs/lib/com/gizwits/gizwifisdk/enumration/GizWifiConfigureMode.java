/*
 * Stand-in for the Gizwits device SDK's onboarding modes (com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode,
 * vendor jar, not served): AirLink, the one the project uses.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiConfigureMode {
	GizWifiAirLink
}
