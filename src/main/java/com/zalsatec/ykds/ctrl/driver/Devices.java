/*
 * Base for IR drivers. sendCMD(RemoteControlData) decodes a key's code into comma-separated
 * pattern text, parses it to ints and hands it to sendPattern, which subclasses override. The
 * String overload first wraps the text through RemoteControlUtil and then takes the same path.
 * bCanUse and the status fields depend on getConnStatus, which drivers may override.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.os.Handler;

import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 发送红外码的驱动。默认把按键的码解成脉冲序列（"重复次数,载波Hz,亮,灭,..."，时长以载波周期计）交给 sendPattern。
 */
public abstract class Devices {

	protected int status;
	protected int connStatus;
	protected Handler handler;

	/** Sends the pattern's values; false when the driver cannot send. */
	protected boolean sendPattern(int[] pattern) {
		return false;
	}

	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	public boolean sendCMD(String sCMD) {
		return sendCMD(RemoteControlUtil.decode(null, sCMD));
	}

	public boolean sendCMD(RemoteControlData rcd) {
		String pattern = RemoteControlUtil.decode(rcd);
		// A code that decodes to null is not sent and gives false.
		return pattern != null && sendPattern(Utility.String2Int(pattern));
	}

	public void sendCMD(List<RemoteControlData> listRCD, int intervalTime) {
		for (RemoteControlData rcd : listRCD) {
			sendCMD(rcd);
		}
	}

	/** Only the Wi-Fi centre learns codes. */
	public boolean startLearn(String rcId, String key) {
		return false;
	}

	public int learnStop() {
		return 0;
	}

	public boolean bCanUse() {
		// A connection status of 1 means connected.
		return getConnStatus() == 1;
	}

	public boolean close() {
		return true;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void reqConnDevice(Handler handler) {
		this.handler = handler;
	}

	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	public int getConnStatus() {
		return connStatus;
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setCustObj(Object obj) {
	}

	/** Durations in carrier cycles to microseconds. */
	protected static int[] toMicros(int[] pattern) {
		// pattern[0] (the repeat count) and pattern[1] (the carrier frequency) are left out; a
		// pattern shorter than 2 throws.
		int[] micros = new int[pattern.length - 2];
		for (int i = 2; i < pattern.length; i++) {
			// At 38000 Hz, 342 cycles give 342 * 1,000,000 / 38000 = 9000 µs. The long product
			// keeps counts above 2147 from overflowing an int, and a carrier of 0 throws
			// ArithmeticException.
			micros[i - 2] = (int) ((long) pattern[i] * 1000000 / pattern[1]);
		}
		return micros;
	}
}
