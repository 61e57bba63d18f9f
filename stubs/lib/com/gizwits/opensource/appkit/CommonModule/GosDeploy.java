/*
 * Stand-in for the Gizwits open-source app kit's deployment settings (com.gizwits.opensource.appkit.CommonModule.
 * GosDeploy, not served): the product keys this app handles, here the stand-in SDK's remote-control centre.
 */
package com.gizwits.opensource.appkit.CommonModule;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiSDK;

import java.util.ArrayList;
import java.util.List;

public class GosDeploy {

	public static GosDeploy instanceGosDeploy(Context context) {
		return new GosDeploy();
	}

	public List<String> setProductKeyList() {
		List<String> keys = new ArrayList<String>();
		keys.add(GizWifiSDK.PRODUCT_KEY);
		return keys;
	}
}
