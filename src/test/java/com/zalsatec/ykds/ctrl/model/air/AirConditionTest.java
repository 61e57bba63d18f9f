/*
 * Checks two air-conditioner command paths against code tables read from JSON files under the stub
 * data directory. One test steps an AirV3Command and compares each returned code with the table
 * entry under a named key. The other drives SendCommandOfAirCondition through an opened ETUSB held
 * in the static Contants.mTg and compares the bytes it wrote.
 */
package com.zalsatec.ykds.ctrl.model.air;

import static com.zalsatec.ykds.ctrl.model.air.AirConCatogery.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.hardware.usb.UsbDevice;

import com.calvirio.crypt.CryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sellavia.live.Contants;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import et.song.jni.usb.ETUSB;

@RunWith(RobolectricTestRunner.class)
public class AirConditionTest {

	private static final String CODES = "stubs/server/data/codes/";
	private final Application app = RuntimeEnvironment.getApplication();
	private HashMap<String, String> codes;

	@After
	public void unplug() {
		// Contants.mTg is static, so a device left here would carry its written list into later
		// tests.
		Contants.mTg = null;
	}

	/**
	 * Reads the "data" object of the codeset file into codes, a map from key names to code strings
	 * that step and the byte check look up.
	 */
	private void codes(String codeset) throws Exception {
		codes = new Gson().fromJson(JsonParser.parseReader(new FileReader(CODES + codeset + ".json"))
				.getAsJsonObject().get("data"), HashMap.class);
	}

	/**
	 * Moves one setting forward (next true) or back (next false). The key doubles as the assertion
	 * message, so a failure names the step.
	 */
	private void step(AirEvent event, AirConCatogery c, boolean next, String key) {
		String code = next ? event.getNextValueByCatogery(c) : event.getForwardValueByCatogery(c);
		assertNotNull(key, code);
		assertEquals(key, codes.get(key), code);
	}

	@Test
	public void version3ModeRulesAndWrapping() throws Exception {
		// Each step asserts the code for the whole state after the change, so the order of steps
		// matters.
		codes("1073");
		AirV3Command cmd = new AirV3Command(codes);
		step(cmd, Mode, true, "r_s0_16_u0_l0_sl0");
		step(cmd, Temp, false, "r_s0_30_u0_l0_sl0");
		step(cmd, Mode, true, "d_s1__u0_l0_sl0");
		step(cmd, Mode, true, "w_s1_16_u0_l0_sl0");
		step(cmd, Mode, true, "h_s0_16_u0_l0_sl0");
		step(cmd, Mode, true, "a_s0__u0_l0_sl0");
		// This step returns the same key as the mode step before it and the temperature index
		// stays 0, so the sent state is unchanged.
		step(cmd, Temp, true, "a_s0__u0_l0_sl0");
		assertEquals(0, cmd.getCurrStatus().getTemp().getIndex());
		step(cmd, Power, false, "on");
		assertEquals("26", cmd.getCurrValue(Temp));
	}

	/** Version 1 as the grid's power key sends it: the code of the whole state, "off" when not on. */
	@Test
	public void version1SendsTheCodeOfItsState() throws Exception {
		codes("1071");
		RemoteControl rc = new RemoteControl();
		rc.setRcId("71");
		rc.setConnType("usb");
		// Files.copy without a replace option fails if the target exists, so this needs a fresh
		// application directory.
		Files.copy(Paths.get(CODES + "1071.json"), ControlData.getFile(app, "71").toPath());
		// written records each byte array the sender writes, in order.
		Contants.mTg = new ETUSB(app, Shadow.newInstanceOf(UsbDevice.class));
		Contants.mTg.open();
		SendCommandOfAirCondition send = new SendCommandOfAirCondition(app);
		send.setAirConditionarray(rc);
		Air air = new Air(null, rc);
		air.setAirSwitch(1);
		air.setCurrMode(Air.MODES + 1);
		AirMode mode = air.getCurrAirMode();
		mode.setAirQuantityNum(1);
		mode.setTemperature(27);
		mode.setNotautoWindDirectionNum(1);
		mode.setAutoWindDirectionNum(1);
		send.sendNormalCommandFromAirCondition(3, air);
		// index % 2 + 1 maps an even power index to 1 and an odd one to 2; for example, index 1
		// gives 2.
		air.setAirSwitch(send.getAirStatus(air, false).getPower().getIndex() % 2 + 1);
		send.sendNormalCommandFromAirCondition(0, air);
		String[] sent = { "r_s1_27_u1_l1", "off" };
		assertEquals(sent.length, Contants.mTg.written.size());
		for (int i = 0; i < sent.length; i++) {
			// The expected frame is the table code without its first two characters, converted by
			// CryptUtils.string2Byte and matched by position.
			assertArrayEquals(sent[i], CryptUtils.string2Byte(codes.get(sent[i]).substring(2)), Contants.mTg.written.get(i));
		}
	}
}
