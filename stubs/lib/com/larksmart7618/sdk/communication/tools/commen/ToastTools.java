/*
 * Stand-in for the LarkSmart SDK's toast helper (com.larksmart7618.sdk.communication.tools.commen.ToastTools,
 * vendor jar, not served): long_Toast shows the text as a long Toast.
 */
package com.larksmart7618.sdk.communication.tools.commen;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

	public static void long_Toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
