/*
 * Holds the app's cloud parameters in one eagerly created instance; getAppParams returns null
 * until setAppParams has run.
 */
package com.zalsatec.ykds.ctrl.api;

import com.zalsatec.ykds.ctrl.model.AppParams;

/**
 * 云端参数，应用启动时设置
 */
public class YkanSDKManager {

	private static final YkanSDKManager instance = new YkanSDKManager();
	private AppParams appParams;

	public static YkanSDKManager getInstance() {
		return instance;
	}

	public void setAppParams(AppParams appParams) {
		this.appParams = appParams;
	}

	public AppParams getAppParams() {
		return appParams;
	}
}
