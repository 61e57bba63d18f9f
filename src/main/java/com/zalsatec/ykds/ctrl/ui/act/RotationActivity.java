/*
 * Base activity that locks portrait orientation and listens for headset-jack plug events only
 * while resumed: it registers a fresh HeadsetPlugReceiver in onResume and removes it in onPause.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;

/**
 * 竖屏显示的界面
 * 显示期间监听耳机口的插拔（HeadsetPlugReceiver）。
 */
public class RotationActivity extends Activity {

	private HeadsetPlugReceiver headsetPlugReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		headsetPlugReceiver = new HeadsetPlugReceiver();
		registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	protected void onPause() {
		// Unregisters the instance registered by the matching onResume, so each resume is balanced
		// by one unregister.
		unregisterReceiver(headsetPlugReceiver);
		super.onPause();
	}
}
