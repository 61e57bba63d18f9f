/*
 * Second-version air-conditioner command carried in a remote's keys. Each category keeps an index
 * into its own table; a step moves one index cyclically, rebuilds the lookup key from the current
 * values and returns that key's code. setCurrStatus restores the indexes from a saved Air.
 */
package com.zalsatec.ykds.ctrl.model.airv2;

import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 第二版空调的命令，随遥控器的 keys 从云端来：各类别的取值表和自己的码表。
 * 每个类别独立步进、两头循环；电源取值（"off"、"on"）直接查码，其余查当前各类别取值以 "_" 连成的键
 * （没有取值的类别不计），如 "r_s1_26_u0"。
 */
public class RcCommand implements AirEvent, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No constructor or setter assigns these tables or codes, so they are filled only by
	 * deserialization, and any table may be null.
	 */
	private String[] power;
	private String[] mode;
	private String[] speed;
	private String[] temp;
	private String[] windu;
	private String[] windl;
	private String[] sleep;
	/** 键 -> 红外码 */
	private HashMap<String, String> codes;

	/** 各类别当前位置，按 AirConCatogery 的顺序 */
	private int[] index = new int[AirConCatogery.values().length];
	private String keyValue = "";

	/** A category the remote does not have has no values. */
	private String[] values(AirConCatogery catogery) {
		String[] v = null;
		switch (catogery) {
			case Power: v = power; break;
			case Mode: v = mode; break;
			case Speed: v = speed; break;
			case Temp: v = temp; break;
			case WindUp: v = windu; break;
			case WindLeft: v = windl; break;
			case Sleep: v = sleep; break;
		}
		// Mapping null to an empty array lets step skip the move and lets getCurrValue return ""
		// for that category.
		return v == null ? new String[0] : v;
	}

	private String step(AirConCatogery catogery, int by) {
		int size = values(catogery).length;
		if (size > 0) {
			// Adding size keeps the left side non-negative on a backward step: with 15
			// temperatures at index 0, (0 - 1 + 15) % 15 = 14, which is the last value.
			index[catogery.ordinal()] = (index[catogery.ordinal()] + by + size) % size;
		}
		if (catogery == AirConCatogery.Power) {
			keyValue = getCurrValue(catogery);
		} else {
			StringBuilder key = new StringBuilder();
			for (AirConCatogery c : AirConCatogery.values()) {
				String value = getCurrValue(c);
				// Power never enters the key and empty categories are skipped, so mode r, speed
				// s1, temp 26 and windu u0, with no other categories, give "r_s1_26_u0".
				if (c != AirConCatogery.Power && value.length() > 0) {
					key.append(key.length() > 0 ? "_" : "").append(value);
				}
			}
			keyValue = key.toString();
		}
		return codes == null ? null : codes.get(keyValue);
	}

	@Override
	public String getNextValueByCatogery(AirConCatogery catogery) {
		return step(catogery, 1);
	}

	@Override
	public String getForwardValueByCatogery(AirConCatogery catogery) {
		return step(catogery, -1);
	}

	/** "" for a category the remote does not have. */
	@Override
	public String getCurrValue(AirConCatogery catogery) {
		String[] v = values(catogery);
		// The stored index must lie inside the table; an index restored by setCurrStatus that lies
		// beyond it throws ArrayIndexOutOfBoundsException.
		return v.length == 0 ? "" : v[index[catogery.ordinal()]];
	}

	@Override
	public AirStatus getCurrStatus() {
		AirStatus status = new AirStatus();
		status.setPower(key(AirConCatogery.Power));
		status.setMode(key(AirConCatogery.Mode));
		status.setSpeed(key(AirConCatogery.Speed));
		status.setTemp(key(AirConCatogery.Temp));
		status.setWindUp(key(AirConCatogery.WindUp));
		status.setWindLeft(key(AirConCatogery.WindLeft));
		status.setSleep(key(AirConCatogery.Sleep));
		status.setKeyValue(keyValue);
		return status;
	}

	private AirKey key(AirConCatogery catogery) {
		return new AirKey(index[catogery.ordinal()], getCurrValue(catogery));
	}

	@Override
	public void setCurrStatus(Air air) {
		// The order must match AirConCatogery; keyValue keeps the value from the last step until
		// the next step rebuilds it.
		index = new int[] { air.getAirSwitch(), air.getCurrMode(), air.getSpeed(), air.getTemp(), air.getWindu(),
				air.getWindl(), air.getSleep() };
	}
}
