/*
 * Stand-in for the LitePal library's entry point (org.litepal.LitePalApplication; the library is not served here):
 * initialize(Context) hands the library the application context its database is opened with.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
		}
		return context;
	}
}
