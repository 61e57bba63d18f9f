/*
 * Forwards to android.util.Log. String.valueOf turns a null message into the text "null" instead
 * of passing null on to Log.
 */
package com.zalsatec.ykds.sys.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
