/*
 * Tracks a USB infrared dongle through permission, insertion and detach broadcasts. It keeps the
 * single ETUSB handle in the shared Contants.mTg and reports the outcome as HEADSET_PLUG
 * broadcasts. The constructor prepares one reusable intent of type usb and fetches the "usb"
 * DriverUSB, whose status fields openUSB and the permission branch update. Each successful grant
 * or insertion creates a new handle and opens it.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.sellavia.live.Contants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverUSB;
import com.zalsatec.ykds.sys.utils.Logger;

import et.song.jni.usb.ETUSB;

public class USBBroadcastReceiver extends BroadcastReceiver {
	private String TAG = "USBBroadCastReceiver";
	private ETUSB mTg = null;
	private Intent intentPlay = null;
	private DriverUSB driverUSB;
	public USBBroadcastReceiver(){
		// This intent is reused for every report, so each putExtra overwrites the status left by
		// the previous one.
		intentPlay = new Intent(ReceiverContants.HEADSET_PLUG);
		intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_USB);
		driverUSB = (DriverUSB) DeviceDriverManager
				.instanceDriverManager().getDevices("usb");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.e(TAG, "BroadcastReceiver action:" + action);
		if ("com.android.hardware.USB_PERMISSION".equals(action)) {// usb权限广播
			UsbDevice device = (UsbDevice) intent
					.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (intent
					.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
							false)) {
				mTg = new ETUSB(context, device);
				Contants.mTg = mTg;// 赋值，保证唯一对象
				openUSB(context);
			} else {// 被用户阻止操作
				driverUSB.setStatus(1);
				driverUSB.setConnStatus(0);
				Contants.mTg = null;
				intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
				context.sendBroadcast(intentPlay);
			}
		} else if ("intent_action_usb_inserted".equals(action)) {// 系统USB插入
			Logger.e(TAG, "系统usb插入");

			UsbDevice device = ETUSB.getDevice(context);
			mTg = new ETUSB(context, device);
			Contants.mTg = mTg;// 赋值，保证唯一对象
			openUSB(context);

		} else if ("android.hardware.usb.action.USB_DEVICE_DETACHED"
				.equals(action)) {
			Logger.e(TAG, "系统usb拔出");
			// A failure while closing is only logged, so the shared handle is cleared regardless.
			if (Contants.mTg != null) {
				try {
					Contants.mTg.close();
				} catch (Exception e) {
					Logger.e(TAG, "关闭失败" + e.getMessage());
				}
			}
			Contants.mTg = null;
			resetDevice(context);
			// This local intent shadows the field and carries no type extra, so listeners reading
			// the type see their default.
			Intent intentPlay = new Intent(ReceiverContants.HEADSET_PLUG);
			intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
			context.sendBroadcast(intentPlay);
		}
	}

	private void resetDevice(Context context) {
	}

	private void openUSB(Context context) {
		resetDevice(context);
		// The shared handle falls back to this receiver's own handle only when the shared one is
		// null.
		if (Contants.mTg == null) {
			Contants.mTg = mTg;
		}
		if (Contants.mTg != null) {
			Logger.i(TAG, "USB object is instance successed ");
			driverUSB.setStatus(1);

			try {
				int result = Contants.mTg.open();
				Logger.i(TAG, " USB is open :" + result);
				// A result of 0 or more counts as connected and is broadcast as status 1. A
				// negative result only marks connStatus 0 and sends nothing. An exception marks
				// connStatus 0 and is broadcast as status 0.
				if (result >= 0) {
					driverUSB.setConnStatus(1);
					intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 1);
					context.sendBroadcast(intentPlay);
				} else {
					driverUSB.setConnStatus(0);
				}
			} catch (Exception e) {
				Logger.e(TAG, "exception:" + e.getMessage());
				driverUSB.setConnStatus(0);
				intentPlay.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
				context.sendBroadcast(intentPlay);
			}
		} else {
			Logger.i(TAG, "mTg is null");
		}
	}
}
