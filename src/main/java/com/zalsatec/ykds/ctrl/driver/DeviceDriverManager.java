package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Build;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接方式与驱动的对照表：audio、audiotwo、usb、wifi，以及手机型号（手机自带红外）。
 */
public class DeviceDriverManager {

	private static DeviceDriverManager instance;

	private final Map<String, Devices> drivers = new HashMap<String, Devices>();
	private final Map<String, String> driverCodes = new HashMap<String, String>();
	private final Map<String, Integer> intervalTimes = new HashMap<String, Integer>();
	private final DriverIR driverIR = new DriverIR();

	private DeviceDriverManager() {
		add("audio", new DriverAudio(), "3", 300);
		add("audiotwo", new DriverAudioTwo(), "3", 300);
		add("usb", new DriverUSB(), "3", 200);
		add(getDeviceModel(), driverIR, "1", 200);
	}

	private void add(String connType, Devices driver, String driverCode, int intervalTime) {
		drivers.put(connType, driver);
		driverCodes.put(connType, driverCode);
		intervalTimes.put(connType, intervalTime);
	}

	/**
	 * The drivers that need a context, the phone's IR and the Wi-Fi centre's, join with the first
	 * call that gives one (normally the application's).
	 */
	public static synchronized DeviceDriverManager instanceDriverManager(Context context) {
		if (instance == null) {
			instance = new DeviceDriverManager();
		}
		if (context != null && !instance.drivers.containsKey("wifi")) {
			Context app = context.getApplicationContext();
			instance.driverIR.setContext(app);
			instance.add("wifi", DriverWifi.instanceDriverWifi(app), "3", 300);
		}
		return instance;
	}

	public static DeviceDriverManager instanceDriverManager() {
		return instanceDriverManager(null);
	}

	/** null for an unknown connection type */
	public Devices getDevices(String connType) {
		return drivers.get(connType);
	}

	/**
	 * The remote's driver, pointed at the remote's device (the Wi-Fi centre's MAC); a remote of an
	 * unknown connection type falls to the phone's IR.
	 */
	public Devices getCurrDeviceDriver(RemoteControl rc) {
		Devices driver = drivers.get(rc.getConnType());
		if (driver == null) {
			return driverIR;
		}
		driver.setCustObj(rc.getDeviceAddr());
		return driver;
	}

	public boolean isHaveIR() {
		return driverIR.hasIrEmitter();
	}

	public boolean isUEIDevice() {
		return driverIR.isUEI();
	}

	public boolean isWifiDriver() {
		Devices wifi = drivers.get("wifi");
		return wifi != null && wifi.getConnStatus() == 1;
	}

	/** Every known connection sends the library's standard codes. */
	public boolean isStandCode(String connType) {
		return drivers.containsKey(connType);
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/** "3" for the dongles, "" for an unknown connection type */
	public String getDriverCode(String connType) {
		String code = driverCodes.get(connType);
		return code == null ? "" : code;
	}

	public String getDriverCodeByDriverType(String connType) {
		return getDriverCode(connType);
	}

	/** Milliseconds between two codes sent in a row */
	public int getIntervalTimeByConnectType(String connType) {
		Integer time = intervalTimes.get(connType);
		return time == null ? 0 : time;
	}
}
