/*
 * Immutable pair that RcCommand creates for each category when it builds an AirStatus snapshot.
 */
package com.zalsatec.ykds.ctrl.model.air;

/**
 * 一个类别的当前值：在取值表中的位置和名称（面板图标为 "yk_air_" + 名称）
 */
public class AirKey {

	private final int index;
	private final String name;

	public AirKey(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
