/*
 * Seven categories whose declaration order RcCommand uses as array indexes, so reordering them
 * shifts saved positions.
 */
package com.zalsatec.ykds.ctrl.model.air;

/**
 * 空调按键的类别
 */
public enum AirConCatogery {
	Power, Mode, Speed, Temp, WindUp, WindLeft, Sleep
}
