/*
 * Adapts a caller-owned list of centres to list rows, reusing row views through a Holder kept in
 * each view's tag. Each row shows a fixed name, the device MAC, a controlled or online status and
 * the item's checked flag. Tapping a row reports its position to the callback, which decides what
 * selecting means. The list is held by reference, so changes to it must be followed by
 * notifyDataSetChanged.
 */
package com.zalsatec.ykds.ctrl.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.wifi.model.CustGizWifiDevice;

import java.util.List;

/**
 * 遥控中心列表：每行 MAC、状态和是否选中，点一行交给 SelectedCallBack
 */
public class WifiDeviceListAdapter extends BaseAdapter {

	public interface SelectedCallBack {
		void selected(int pos);
	}

	private final Context context;
	private final List<CustGizWifiDevice> devices;
	/**
	 * May stay null; taps are then ignored.
	 */
	private SelectedCallBack selectedCallBack;

	public WifiDeviceListAdapter(Context context, List<CustGizWifiDevice> devices) {
		this.context = context;
		this.devices = devices;
	}

	public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
		this.selectedCallBack = selectedCallBack;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yk_ctrl_wifi_device_item, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the Holder set in the inflate branch.
			holder = (Holder) convertView.getTag();
		}
		CustGizWifiDevice device = devices.get(position);
		holder.getTvDeviceName().setText(R.string.wifi_center_name);
		holder.getTvDeviceMac().setText(device.getGizWifiDevice().getMacAddress());
		// Any status other than GizDeviceControlled, offline included, shows the online text.
		holder.getTvDeviceStatus().setText(device.getGizWifiDevice().getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled
				? R.string.wifi_device_controlled : R.string.wifi_device_online);
		holder.getTbDeviceSelected().setChecked(device.isChecked());
		// Set on every bind, so it replaces the listener left from the row's previous position.
		holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedCallBack != null) {
					selectedCallBack.selected(position);
				}
			}
		});
		return convertView;
	}
}
