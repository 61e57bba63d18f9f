/*
 * Immutable holder for a single application id, set once in the constructor.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 应用在云端的参数
 */
public class AppParams {

	private final String appId;

	public AppParams(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
