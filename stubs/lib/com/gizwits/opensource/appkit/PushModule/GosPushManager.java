/*
 * Stand-in for the Gizwits open-source app kit's push binding (com.gizwits.opensource.appkit.PushModule.
 * GosPushManager, not served). There is no push service here; it keeps the token it was bound with.
 */
package com.gizwits.opensource.appkit.PushModule;

public class GosPushManager {

	/** The user token the push service was last bound to */
	public static String boundToken;

	public static void pushBindService(String token) {
		boundToken = token;
	}
}
