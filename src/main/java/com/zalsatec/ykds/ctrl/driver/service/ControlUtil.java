/*
 * Bundles a context, a remote and that remote's key table, read from its file once at
 * construction; later file changes are seen only after getControlData().initData is called again.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 控制面板的遥控器、它的按键表和 context
 */
public class ControlUtil {

	private final Context context;
	private final RemoteControl control;
	private final ControlData controlData;

	/** Reads the remote's key table once. */
	public ControlUtil(Context context, RemoteControl control) {
		this.context = context;
		this.control = control;
		controlData = new ControlData(context);
		controlData.initData(control);
	}

	public ControlData getControlData() {
		return controlData;
	}

	public Context getContext() {
		return context;
	}

	public RemoteControl getControl() {
		return control;
	}
}
