/*
 * Finds the menu's title and wake-up views under a root view and handles the wake-up tap. The
 * steps after the pulse go through mHandler. setHandler can replace that handler, and then the
 * host's handler receives FINISH and GONE instead of the built-in one. The dialog from the latest
 * tap is kept in mDialog, and WakeUpFinish and goneWakeUpPrompt act on it.
 */
package com.sellavia.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.controls.WakeUpDialog;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;

/**
 * 侧边菜单（布局 yk_ctrl_inter_menu）：标题，和第二代音频配件插着时显示的唤醒一栏。
 * 点唤醒：显示 WakeUpDialog，经 DriverAudioTwo 发唤醒脉冲，向 handler 发 FINISH；
 * handler 调 WakeUpFinish 后再发 GONE，调 goneWakeUpPrompt 关掉提示。
 */
public class InterMenuView implements View.OnClickListener {

	public static final int FINISH = 3;
	public static final int GONE = 4;

	private final Activity mActivity;
	private final TextView mTitle;
	private final View mWakeUp;
	private WakeUpDialog mDialog;

	/** 没有 setHandler 时自己处理 FINISH 和 GONE */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FINISH) {
				WakeUpFinish();
				// The finished prompt stays on screen for one second before GONE closes it.
				sendEmptyMessageDelayed(GONE, 1000);
			} else if (msg.what == GONE) {
				goneWakeUpPrompt();
			}
		}
	};

	/** 菜单在界面的布局里 */
	public InterMenuView(Activity activity) {
		// The decor view holds the whole window, so the menu views are found wherever they sit in
		// the layout.
		this(activity, activity.getWindow().getDecorView());
	}

	/** 菜单在 root 里 */
	public InterMenuView(Activity activity, View root) {
		mActivity = activity;
		mTitle = (TextView) root.findViewById(R.id.menu_title);
		mWakeUp = root.findViewById(R.id.menu_wakeup);
		mWakeUp.setOnClickListener(this);
	}

	public void sethomeTitleText(int resId) {
		mTitle.setText(resId);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** 按配件当前的插入状态显示或隐藏唤醒一栏 */
	public void updateData() {
		// CONN_STATUS is read at call time, so call this again whenever the plugged-in state may
		// have changed.
		setWakeUpVisibility(DriverAudioTwo.CONN_STATUS);
	}

	public void setWakeUpVisibility(boolean visible) {
		mWakeUp.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		mDialog = new WakeUpDialog(mActivity);
		mDialog.show();
		((DriverAudioTwo) DeviceDriverManager.instanceDriverManager(mActivity).getDevices("audiotwo")).sendWakeUp();
		// FINISH is sent as soon as sendWakeUp returns, so the prompt turns to finished once the
		// driver has the pulse.
		mHandler.sendEmptyMessage(FINISH);
	}

	/** 提示改为唤醒完成 */
	public void WakeUpFinish() {
		// Needs a tap first, because mDialog is set only in onClick.
		mDialog.WakeUpFinish();
	}

	/** 关掉提示 */
	public void goneWakeUpPrompt() {
		// mDialog is null before the first tap.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
