/*
 * Updates a connection indicator image and the system volume whenever a broadcast carries the
 * headset_plug_status extra that the other receivers send. A positive status records the audio
 * connection type and shows green. Otherwise the stored volume is restored, and the indicator
 * depends on whether an infrared device is present.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;

public class CheckConnBroadcastReceiver extends BroadcastReceiver {
	ImageView mIv;

	DeviceDriverManager mDriverManager;

	public CheckConnBroadcastReceiver(ImageView mIv) {
		this.mIv = mIv;
		mDriverManager = DeviceDriverManager.instanceDriverManager();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(context, "ykan_ctrl");
		// A missing extra reads as 0 and is treated as disconnected. The type extra is not
		// examined, so a USB status of 1 also lands in the audio branch.
		int flag = intent.getIntExtra("headset_plug_status", 0);
		if (flag > 0) {
			// 连接提示
			AudioUtil.setSystemVolume(context,ctrlDataUtils.getStrength());
			if(DriverAudio.CONN_STATUS){
			    YKanDataUtils.setKeyValue(context, "device_connect_type", "audio");
			}else{
				YKanDataUtils.setKeyValue(context, "device_connect_type", "audiotwo");
			}
			mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
		} else {
			AudioUtil.setSystemVolume(context,ctrlDataUtils.getAudio());
			// A built-in infrared device that is not a UEI device still counts as connected, and
			// its model name is stored as the connection type.
			if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice() ){
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				YKanDataUtils.setKeyValue(context, "device_connect_type",
						mDriverManager.getDeviceModel());
			} else {
				mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
			}

		}
	}

}
