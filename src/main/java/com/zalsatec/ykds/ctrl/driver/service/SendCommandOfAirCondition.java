package com.zalsatec.ykds.ctrl.driver.service;

import android.app.Activity;
import android.content.Context;

import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirMode;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一版空调：由状态得出要发的码。开机时码表的键为 "模式_风量_温度_上下风_左右风"，如 "r_s1_26_u0_l0"
 * （模式见 getModehtcMap，风量 s0-s3，风向 u0/u1、l0/l1），关机为 "off"；码经遥控器的驱动发出。
 */
public class SendCommandOfAirCondition {

	private final Context context;
	private RemoteControl rc;
	private HashMap<String, String> data = new HashMap<String, String>();
	private final AirConditionControlByte controlByte = new AirConditionControlByte();

	/** 第一版的模式表：位置 -> 模式（a 自动、r 制冷、d 除湿、w 送风、h 制热） */
	public static class AirConditionControlByte {

		private final Map<Integer, String> modehtcMap = new HashMap<Integer, String>();

		AirConditionControlByte() {
			String[] modes = { "a", "r", "d", "w", "h" };
			for (int i = 0; i < modes.length; i++) {
				modehtcMap.put(i, modes[i]);
			}
		}

		public Map<Integer, String> getModehtcMap() {
			return modehtcMap;
		}
	}

	public SendCommandOfAirCondition(Context context) {
		this.context = context;
	}

	/** The panel's: its remote and key table; both kinds of code (isStandard or not) use the same table. */
	public SendCommandOfAirCondition(Activity activity, ControlUtil controlUtil, boolean isStandard) {
		this(activity);
		rc = controlUtil.getControl();
		data = controlUtil.getControlData().getData();
	}

	/** Loads the remote's key table. */
	public void setAirConditionarray(RemoteControl rc) {
		ControlData controlData = new ControlData(context);
		controlData.initData(rc);
		this.rc = rc;
		data = controlData.getData();
	}

	public AirConditionControlByte getAirConditionControlByte() {
		return controlByte;
	}

	/** A version-2 remote carries its codes in its keys; the others need a key table. */
	public boolean isData(boolean isStandard) {
		return rc != null && rc.getVersion() == 2 ? !Utility.isEmpty(rc.getKeys()) : !data.isEmpty();
	}

	public boolean isAirOpenStatus(Air air) {
		return air.getAirSwitch() == 1;
	}

	/** The version-1 state as the panel shows it; the same for standard and other codes. */
	public AirStatus getAirStatus(Air air, boolean isStandard) {
		AirMode mode = air.getCurrAirMode();
		AirStatus status = new AirStatus();
		status.setPower(new AirKey(air.getAirSwitch(), isAirOpenStatus(air) ? "on" : "off"));
		status.setMode(new AirKey(air.getCurrMode(), controlByte.getModehtcMap().get(air.getCurrMode())));
		status.setSpeed(new AirKey(mode.getAirQuantityNum(), "s" + mode.getAirQuantityNum()));
		status.setTemp(new AirKey(mode.getTemperature(), String.valueOf(mode.getTemperature())));
		status.setWindUp(new AirKey(mode.getNotautoWindDirectionNum(), "u" + mode.getNotautoWindDirectionNum()));
		status.setWindLeft(new AirKey(mode.getAutoWindDirectionNum(), "l" + mode.getAutoWindDirectionNum()));
		return status;
	}

	/**
	 * Sends the code of the state after a press (0 power, 1 mode, 2 speed, 3 left-right, 4 up-down,
	 * 5 temperature up, 6 down).
	 */
	public void sendNormalCommandFromAirCondition(int changeKeyNum, Air air) {
		AirMode mode = air.getCurrAirMode();
		UiUtility.playVibrate(context);
		sendTesCommand(mode.getTemperature(), air.getCurrMode(), mode.getAirQuantityNum(),
				mode.getNotautoWindDirectionNum(), air.getAirSwitch(), mode.getAutoWindDirectionNum(), changeKeyNum);
	}

	/**
	 * Sends the code of that state; power 1 is on. Every code carries the whole state, so the
	 * pressed key (changeKeyNum) does not change it. A state without a code sends nothing.
	 */
	public void sendTesCommand(int temperature, int mode, int speed, int windUp, int power, int windLeft,
			int changeKeyNum) {
		String key = power == 1 ? controlByte.getModehtcMap().get(mode) + "_s" + speed + "_" + temperature + "_u"
				+ windUp + "_l" + windLeft : "off";
		String code = data.get(key);
		if (!Utility.isEmpty(code)) {
			DeviceDriverManager.instanceDriverManager().getCurrDeviceDriver(rc)
					.sendCMD(RemoteControlUtil.decode(rc, code));
		}
	}
}
