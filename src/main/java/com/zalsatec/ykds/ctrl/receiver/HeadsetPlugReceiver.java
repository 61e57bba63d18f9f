/*
 * Reacts to the system headset plug broadcast by clearing or establishing the audio driver
 * connection. On unplug it clears both audio drivers' CONN_STATUS and dismisses any dialog. It
 * then calls resetDevice to rebroadcast the state. On plug it either announces an audio connection
 * straight away, when isopen is set, or shows a dialog once. In the dialog the user picks a
 * connection type from AllConTypeUtil, with the infrared entry removed. The static flags are
 * shared by all instances, while the dialog belongs to one instance.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	/**
	 * Stops the selection dialog from being shown again on repeated plug events until an unplug
	 * clears it.
	 */
	public static boolean alertHeadsetDialog = false;
	/**
	 * 耳机插拔状态为是否打开
	 */
	public static boolean isopen = false;
	private AlertDialog dialog = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without the "state" extra are ignored. A state of 0 means unplugged and 1
		// means plugged. Other values do nothing.
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				alertHeadsetDialog = false;
				DriverAudio.CONN_STATUS = false;
				DriverAudioTwo.CONN_STATUS = false;
				closeDialog();
				// Passing a null code makes resetDevice report status 0 for a stored remote whose
				// driver code is "3".
				resetDevice(context, null);
			} else if (intent.getIntExtra("state", 0) == 1) {
				if (isopen) {

					alertHeadsetDialog = true;
					// 连接提示
					Intent it = new Intent(ReceiverContants.HEADSET_PLUG);
					it.putExtra(ReceiverContants.HEADSET_PLUG_TYPE,
							ReceiverContants.HEADSET_PLUG_AUDIO);
					it.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 1);
					context.sendBroadcast(it);

				} else {
					if (alertHeadsetDialog) {
					} else {
						AlertDialog(context);
						alertHeadsetDialog = true;

					}
				}
			}
		}
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@SuppressLint("InlinedApi")
	private void AlertDialog(final Context context) {
		// The width is read on every call, because it sizes both the grid and the dialog window.
		final int w = context.getResources().getDisplayMetrics().widthPixels;
		// The dialog is built once and reused. The item listener only dismisses it and does not
		// clear the field, so later plug events reshow the same view.
		if (dialog == null) {
			// The themed Builder overload is used only above API 15. Older releases fall back to
			// the default builder.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				dialog = new AlertDialog.Builder(
						context,
						ResourceManager.getIdByName(context,
								ResourceManager.style, "headset_style"))
						.create();
			} else {
				dialog = new AlertDialog.Builder(context).create();
			}
			View view = View
					.inflate(
							context,
							ResourceManager.getIdByName(context,
									ResourceManager.layout,
									"yk_ctrl_audio_plugin"), null);
			TextView topCenter = (TextView) view.findViewById(R.id.top_center);
			topCenter.setTextColor(context.getResources().getColor(
					R.color.black));
			topCenter.setText(R.string.headset_msg);
			view.findViewById(R.id.top_left).setVisibility(View.GONE);
			view.findViewById(R.id.top_right).setVisibility(View.GONE);
			view.findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
			GridView listdriver = (GridView) view
					.findViewById(R.id.listdriver);
			// The grid keeps a 480:320 aspect ratio of the screen width. For example, w = 1080
			// gives a height of 1080 * 320 / 480 = 720 pixels.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(w,
					(int) (w * 320.0 / 480.0));
			layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
			listdriver.setLayoutParams(layout);
			final AllConType mAllConType = getAllConType(context);
			DriverAdpater driverAdpater = new DriverAdpater(context,
					mAllConType.getResult(), -1);
			listdriver.setAdapter(driverAdpater);
			listdriver
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							AllConType.Contype mContype = mAllConType
									.getResult().get(position);
							Intent intent = new Intent();
							// Drive 1 selects the first audio driver and drive 2 the second. Any
							// other value only adjusts the volume and closes the dialog. The
							// activity switch and the stored connect type and code happen only
							// when the dialog was opened from a DriverActivity context.
							switch (mContype.getDrive()) {
							case 1:
								DriverAudio.CONN_STATUS = true;
								if(context instanceof DriverActivity){									
									intent.setClass(context, SelectDeviceTypeActivity.class);
									YKanDataUtils.setKeyValue(context, "device_connect_type", "audio");
									YKanDataUtils.setKeyValue(context, "device_code", "3");
									context.startActivity(intent);
								}
								resetDevice(context, ReceiverContants.HEADSET_PLUG_AUDIO);
								break;
							case 2:
								DriverAudioTwo.CONN_STATUS = true;
								if(context instanceof DriverActivity){									
									intent.setClass(context, SelectDeviceTypeActivity.class);
									YKanDataUtils.setKeyValue(context, "device_connect_type", "audiotwo");
									YKanDataUtils.setKeyValue(context, "device_code", "3");
									context.startActivity(intent);
								}
								resetDevice(context, "audiotwo");
								break;
							default:
								break;
							}
							CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(
									context, "ykan_ctrl");
							AudioUtil.setSystemVolume(context,ctrlDataUtils.getStrength());
							dialog.dismiss();
						}
					});
			dialog.setView(view);
		}
		dialog.show();
		// The window size is set after show(): the screen width minus 30dp, by 210dp.
		dialog.getWindow().setLayout(w - Utility.dip2px(context, 30),
				Utility.dip2px(context, 210));
	}

	public AllConType getAllConType(Context context) {
		AllConTypeUtil mAllConTypeUtil = new AllConTypeUtil(context);
		AllConType allConType = mAllConTypeUtil.initAllConType();
		AllConType.Contype irContype = null;
		// The loop keeps the last drive-0 entry it finds, so only that one entry is removed. If
		// the list is empty, allConType is returned unchanged.
		if (!Utility.isEmpty(allConType)) {
			int size = allConType.getResult().size();
			for (int i = 0; i < size; i++) {
				// 去掉红外连接方式
				if (0 == allConType.getResult().get(i).getDrive()) {
					irContype = allConType.getResult().get(i);
				}
			}
		}
		if (!Utility.isEmpty(irContype)) {
			allConType.getResult().remove(irContype);
		}
		return allConType;
	}

	public static void resetDevice(Context context, String code) {
		String deviceId = YKanDataUtils.getdeviceId(context);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
				context);
		RemoteControl currRemoteCtrl = mBusinessRemoteControl
				.getRemoteControl(deviceId);
		// With no remote stored for this device, the saved connection type decides which driver's
		// CONN_STATUS is broadcast. Both cases use the audio type extra.
		if (Utility.isEmpty(currRemoteCtrl)) {
			// Prefixing "" turns a null stored value into "null", so the equals calls cannot
			// throw.
			if (ReceiverContants.HEADSET_PLUG_AUDIO.equals(""
					+ YKanDataUtils.getKeyStrValue(context,
							"device_connect_type"))) {
				Intent selectDriver = new Intent(
						ReceiverContants.HEADSET_PLUG);
				selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_TYPE,
						ReceiverContants.HEADSET_PLUG_AUDIO);
				selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_STATUS,
						DriverAudio.CONN_STATUS ? 1 : 0);
				context.sendBroadcast(selectDriver);
			} else if ("audiotwo".equals(""
					+ YKanDataUtils.getKeyStrValue(context,
							"device_connect_type"))) {
				Intent selectDriver = new Intent(
						ReceiverContants.HEADSET_PLUG);
				selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_TYPE,
						ReceiverContants.HEADSET_PLUG_AUDIO);
				selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_STATUS,
						DriverAudioTwo.CONN_STATUS ? 1 : 0);
				context.sendBroadcast(selectDriver);
			}
		} else {
			String currcode = DeviceDriverManager.instanceDriverManager()
					.getDriverCode(currRemoteCtrl.getConnType());
			// For a stored remote, only driver code "3" triggers a broadcast. A null or empty code
			// reports status 0, and any other code reports 1.
			if ("3".equals(currcode)) {
				Intent selectDriver = new Intent(
						ReceiverContants.HEADSET_PLUG);
				selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_TYPE,
						ReceiverContants.HEADSET_PLUG_AUDIO);
				if (Utility.isEmpty(code)) {
					selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_STATUS,
							0);
				} else {
					selectDriver.putExtra(ReceiverContants.HEADSET_PLUG_STATUS,
							1);
				}
				context.sendBroadcast(selectDriver);
			}
		}
	}
}
