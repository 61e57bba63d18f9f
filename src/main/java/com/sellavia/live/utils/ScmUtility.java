/*
 * Each button resolves the WebView's SslErrorHandler once. setCancelable(false) keeps back presses
 * and outside taps from closing the dialog without a choice. The dialog is shown and also returned
 * to the caller.
 */
package com.sellavia.live.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.sellavia.live.R;

/**
 * 网页相关的对话框
 */
public class ScmUtility {

	/**
	 * 网页证书有问题时问用户是否继续：继续则 proceed，取消则 cancel。
	 */
	public static AlertDialog createSSLDialog(Context context, final SslErrorHandler handler, SslError error) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.ssl_error_title)
				.setMessage(R.string.ssl_error_message)
				.setCancelable(false)
				.setPositiveButton(R.string.ssl_error_proceed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				})
				.setNegativeButton(R.string.ssl_error_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				}).create();
		dialog.show();
		return dialog;
	}
}
