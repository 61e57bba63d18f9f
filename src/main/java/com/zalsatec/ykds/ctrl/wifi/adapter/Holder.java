/*
 * Caches the child widgets of one row view: each getter searches the view by resource id on its
 * first call and returns the stored reference afterward, so repeated binding skips the tree
 * search.
 */
package com.zalsatec.ykds.ctrl.wifi.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sellavia.live.R;

class Holder {
	private ToggleButton tbDeviceSelected = null;
	private TextView tvDeviceMac = null;
	private TextView tvDeviceStatus = null;
	private TextView tvDeviceName = null;
	private LinearLayout layout = null;

	/**
	 * Root that every lookup searches; set once by the constructor.
	 */
	View view = null;

	public Holder(View view) {
		this.view = view;
	}

	public ToggleButton getTbDeviceSelected() {
		// Null means not yet found; if the layout lacks this id, findViewById returns null and the
		// search repeats each call.
		if (tbDeviceSelected == null) {
			tbDeviceSelected = (ToggleButton) view
					.findViewById(R.id.tbDeviceSelected);
		}
		return tbDeviceSelected;
	}

	public TextView getTvDeviceMac() {
		if (tvDeviceMac == null) {
			tvDeviceMac = (TextView) view.findViewById(R.id.tvDeviceMac);
		}
		return tvDeviceMac;
	}

	public TextView getTvDeviceStatus() {
		if (tvDeviceStatus == null) {
			tvDeviceStatus = (TextView) view.findViewById(R.id.tvDeviceStatus);
		}
		return tvDeviceStatus;
	}

	public TextView getTvDeviceName() {
		if (tvDeviceName == null) {
			tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
		}
		return tvDeviceName;
	}

	public LinearLayout getLinearLayout() {
		if (layout == null) {
			layout = (LinearLayout) view.findViewById(R.id.linearLayout1);
		}
		return layout;
	}
}
