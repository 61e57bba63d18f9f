/*
 * Wraps one non-cancelable ProgressDialog and routes show and dismiss requests through a Handler
 * on the main looper, so sendMessage may be called from any thread. A code of 1 shows the dialog,
 * -1 dismisses it, and any other code does nothing.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 进度框：sendMessage(1) 显示，sendMessage(-1) 关闭；可从任意线程调用
 */
public class ProgressDialogUtils {

	private final ProgressDialog dialog;

	/**
	 * Bound to the main looper because the dialog must be shown and dismissed on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Stops a second show when several 1 messages are queued before the first one is
				// handled.
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else if (msg.what == -1) {
				dismissDlg();
			}
		}
	};

	public ProgressDialogUtils(Context context) {
		this(context, null);
	}

	public ProgressDialogUtils(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void dismissDlg() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
