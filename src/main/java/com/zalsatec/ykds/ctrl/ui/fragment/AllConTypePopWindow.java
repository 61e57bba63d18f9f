/*
 * Popup listing the connection methods; a tap applies the chosen method by its drive code and then
 * dismisses the popup. Phone infrared saves the phone model as the connection type. The two audio
 * accessories raise their static connected flags and set the system volume to the stored strength.
 * The remote-control centre opens the Wi-Fi device list for the current remote.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.WifiDeviceListActivity;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接方式选择（驱动未连接时弹出）：手机红外、控键1.0、控键2.0、遥控中心
 */
public class AllConTypePopWindow extends PopupWindow {

	public AllConTypePopWindow(final Activity activity) {
		super(activity);
		final List<AllConType.Contype> types = new AllConTypeUtil(activity).initAllConType().getResult();
		List<String> names = new ArrayList<String>();
		for (AllConType.Contype type : types) {
			names.add(type.getName());
		}
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes types, which has the same order as names, so list rows and
				// drive codes stay aligned.
				choose(activity, types.get(position));
				dismiss();
			}
		});
		setContentView(list);
		// Four fifths of the screen width: 1080 pixels give 864.
		setWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable so the popup takes key input, such as Back, while it is shown.
		setFocusable(true);
	}

	private void choose(Activity activity, AllConType.Contype type) {
		switch (type.getDrive()) {
		case 0:
			YKanDataUtils.setKeyValue(activity, "device_connect_type",
					DeviceDriverManager.instanceDriverManager().getDeviceModel());
			break;
		case 1:
			DriverAudio.CONN_STATUS = true;
			// The volume comes from the strength saved in the "ykan_ctrl" store; drive 2 does the
			// same for the second accessory.
			AudioUtil.setSystemVolume(activity, new CtrlDataUtils(activity, "ykan_ctrl").getStrength());
			break;
		case 2:
			DriverAudioTwo.CONN_STATUS = true;
			AudioUtil.setSystemVolume(activity, new CtrlDataUtils(activity, "ykan_ctrl").getStrength());
			break;
		case 3:
			String rcId = YKanDataUtils.getdeviceId(activity);
			RemoteControl rc = new BusinessRemoteControl(activity).getRemoteControl(rcId);
			Intent intent = new Intent(activity, WifiDeviceListActivity.class);
			intent.putExtra("remoteControlID", rcId);
			// A remote id that finds no remote sends an empty deviceAddr instead of failing.
			intent.putExtra("deviceAddr", rc == null ? "" : rc.getDeviceAddr());
			activity.startActivity(intent);
			break;
		// Unknown drive codes do nothing beyond closing the popup.
		default:
			break;
		}
	}
}
