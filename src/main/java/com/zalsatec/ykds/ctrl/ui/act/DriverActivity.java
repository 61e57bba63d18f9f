/*
 * Shows the connection methods in a two-column grid and routes a tap by the item's drive code.
 * Phone infrared goes on to device-type selection, the remote-control centre goes to the Wi-Fi
 * device list, and any other code only asks for the accessory to be plugged in.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;

import java.util.List;

/**
 * 选择连接方式。插入配件时 HeadsetPlugReceiver（由 RotationActivity 注册）弹出配件选择，选定后进入设备类型。
 */
public class DriverActivity extends RotationActivity implements AdapterView.OnItemClickListener {

	private List<AllConType.Contype> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		types = new AllConTypeUtil(this).initAllConType().getResult();
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		grid.setAdapter(new DriverAdpater(this, types, -1));
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (types.get(position).getDrive()) {
		case 0:
			// Saved before SelectDeviceTypeActivity starts, because that screen reads this key to
			// set the new remote's connection type.
			YKanDataUtils.setKeyValue(this, "device_connect_type", DeviceDriverManager.instanceDriverManager().getDeviceModel());
			startActivity(new Intent(this, SelectDeviceTypeActivity.class));
			break;
		case 3:
			// Passes an empty remoteControlID, whereas AllConTypePopWindow passes the current
			// device id.
			startActivity(new Intent(this, WifiDeviceListActivity.class).putExtra("remoteControlID", ""));
			break;
		default:
			// 音频配件：插入后由 HeadsetPlugReceiver 选择
			Toast.makeText(this, R.string.plug_in_accessory, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
