/*
 * Wraps the connection-method list; each Contype carries an integer drive code that DriverActivity
 * and AllConTypePopWindow switch on, plus a display name and a shop address.
 */
package com.zalsatec.ykds.ctrl.model;

import java.util.List;

/**
 * 连接方式列表
 */
public class AllConType {

	private List<Contype> result;

	public List<Contype> getResult() {
		return result;
	}

	/** 一种连接方式：0 手机红外，1 控键1.0，2 控键2.0，3 遥控中心 */
	public static class Contype {
		private int drive;
		private String name;
		private String KJShopUrl;

		public int getDrive() {
			return drive;
		}

		public String getName() {
			return name;
		}

		/** 购买配件的网址 */
		public String getKJShopUrl() {
			return KJShopUrl;
		}
	}
}
