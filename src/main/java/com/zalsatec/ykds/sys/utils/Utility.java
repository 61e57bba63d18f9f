/*
 * Stateless helpers used across screens: checks on text, collections, network, installed packages
 * and locale, dp-to-pixel rounding, and conversion between comma-separated text and int arrays.
 * The lifecycle hooks pass a screen's simple class name to StasStayTime for stay time and pass
 * event ids to StasActionNumber for counts.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sellavia.live.statistics.StasActionNumber;
import com.sellavia.live.statistics.StasStayTime;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具
 */
public class Utility {

	/**
	 * True for null, an empty string, an empty collection or map.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// CharSequence covers String, StringBuilder and the like; whitespace counts as content, so
		// " " is not empty.
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Any other object, arrays included, is treated as not empty.
		return false;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28; 3 dp at 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws
			// NameNotFoundException matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 国际版：系统语言不是中文
	 */
	public static boolean isInterVersion(Context context) {
		// Only language codes are compared, so zh_CN and zh_TW both count as Chinese and any other
		// language, such as en, counts as international.
		return !Locale.CHINESE.getLanguage().equals(
				context.getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * The program has no update server, so the version in use stays.
	 */
	public static void updtateVersion(Activity activity) {
		Logger.d("Utility", "no update server");
	}

	/**
	 * Errors go to the system log; there is no crash-report service.
	 */
	public static void onError(Activity activity) {
		Logger.d("Utility", "errors of " + activity.getClass().getSimpleName() + " go to the log");
	}

	/** 开始统计界面停留时间 */
	public static void onResume(Activity activity) {
		// instance creates the shared StasStayTime on first use from the application context. The
		// screen's simple class name is the same key that onPause removes, so the two calls must
		// be paired per screen.
		StasStayTime.instance(activity.getApplicationContext());
		StasStayTime.addAction(activity.getClass().getSimpleName());
	}

	/** 结束统计界面停留时间 */
	public static void onPause(Activity activity) {
		StasStayTime.remove(activity.getClass().getSimpleName());
	}

	/** 统计事件次数 */
	public static void onEventEnd(Activity activity, String eventId) {
		// Each call builds a new counter on the activity and counts eventId once.
		new StasActionNumber(activity).staticAction(eventId);
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void goneView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * "a,b,c" -> {a, b, c}
	 */
	public static int[] String2Int(String str) {
		// Items are trimmed before parsing, so "38, 1,2" gives {38, 1, 2}. An empty string or a
		// non-numeric item throws NumberFormatException, and null throws NullPointerException.
		String[] items = str.split(",");
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			values[i] = Integer.parseInt(items[i].trim());
		}
		return values;
	}

	/**
	 * {a, b, c} -> "a,b,c"
	 */
	public static String int2Str(int[] values) {
		StringBuilder sb = new StringBuilder();
		// The comma goes before every item except the first, so there is no trailing comma; an
		// empty array gives "".
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public static String byte2Str(byte[] bytes) {
		// Gives bracketed decimal text of the signed values, such as "[1, -2, 3]", not a decoded
		// string.
		return Arrays.toString(bytes);
	}
}
