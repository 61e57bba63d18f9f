/*
 * Stateless screen helpers; each call acts only on the Context it is given. Both loading-dialog
 * builders go through one private builder and differ only in the device theme. Exiting the program
 * is delegated to the SysActivityManager stack.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment;
import com.zalsatec.ykds.sys.SysActivityManager;

/**
 * 界面工具
 */
public class UiUtility {

	public static Dialog createLoadingDialog(Context context, String msg) {
		return createLoadingDialog(context, msg, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
	}

	public static Dialog createWhiteBackGroundLoadingDialog(Context context, String msg) {
		return createLoadingDialog(context, msg, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	}

	/**
	 * The dialog is returned unshown, and back or outside taps cannot cancel it, so the caller
	 * must both show and dismiss it.
	 */
	private static Dialog createLoadingDialog(Context context, String msg, int theme) {
		ProgressDialog dialog = new ProgressDialog(context, theme);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Finishes every screen SysActivityManager holds.
	 */
	public static void exitApplication(Context context) {
		// Only activities that were pushed to SysActivityManager are finished.
		SysActivityManager.getScreenManager().popAllActivity();
	}

	/** 打开网页界面，title 显示在页头 */
	public static void forwardWebViewAct(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WebViewActivity.HIDE_HEADER, title);
		intent.putExtra(AdsWebViewFragment.PARAMS_URL, url);
		// Starting an activity from a context that is not an activity, such as the application,
		// requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean istaobao(String url) {
		// This is a plain substring test, so taobao.com or tmall.com anywhere in the text counts,
		// including the path or query; null gives false.
		return url != null && (url.contains("taobao.com") || url.contains("tmall.com"));
	}

	public static void playVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null when no vibrator service exists, and the 50 ms pulse is
		// then skipped.
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}
}
