/*
 * Stand-in for the Gizwits open-source app kit's network helper (com.gizwits.opensource.appkit.utils.NetUtils,
 * not served): the SSID of the Wi-Fi the phone is on.
 */
package com.gizwits.opensource.appkit.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

	/** The current network's name without the quotes Android puts round it; "" when there is none. */
	public static String getCurentWifiSSID(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID()) ? "" : info.getSSID();
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
