/*
 * Lists device types from a string array of "type,name" entries. A tap builds a first-version
 * remote with the saved connection type and device address, inserts it, records its id and opens
 * IrControlMainActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 选择设备类型：点一项即按保存的连接方式新建该类型的遥控器，并打开它的面板（按键长按学习）
 */
public class SelectDeviceTypeActivity extends Activity implements AdapterView.OnItemClickListener {

	private String[] types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		types = getResources().getStringArray(R.array.yk_ctrl_device_type);
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			// Each entry needs a comma: "7,Air conditioner" shows "Air conditioner", while an
			// entry without a comma throws ArrayIndexOutOfBoundsException.
			names[i] = types[i].split(",")[1];
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] type = types[position].split(",");
		// Written earlier by DriverActivity or AllConTypePopWindow for phone infrared; it also
		// picks the send interval set below.
		String connType = YKanDataUtils.getKeyStrValue(this, "device_connect_type");
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType(type[0]);
		rc.setRcName(type[1]);
		rc.setRcNameCH(type[1]);
		rc.setVersion(1);
		rc.setConnType(connType);
		rc.setDeviceAddr(YKanDataUtils.getKeyStrValue(this, "conn_device_addr"));
		rc.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connType));
		// The returned object replaces rc, so the id stored next and the extra passed on both come
		// from the inserted remote.
		rc = new BusinessRemoteControl(this).insertRemoteControl(rc, "", true);
		YKanDataUtils.stroedeviceId(rc.getRcId(), this);
		startActivity(new Intent(this, IrControlMainActivity.class).putExtra("remote_control", rc));
		// Finishing removes this list, so Back from the control screen skips it.
		finish();
	}
}
