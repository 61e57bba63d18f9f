/*
 * Stand-in for the Gizwits device SDK's Wi-Fi module types (com.gizwits.gizwifisdk.enumration.GizWifiGAgentType,
 * vendor jar, not served): the ESP module the project onboards.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
	GizGAgentESP
}
