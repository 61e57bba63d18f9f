package com.zalsatec.ykds.ctrl.model.air;

import static com.zalsatec.ykds.ctrl.model.air.AirConCatogery.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.hardware.usb.UsbDevice;

import com.calvirio.crypt.CryptUtils;
import com.google.gson.Gson;
import com.sellavia.live.Contants;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;

import cloud.CloudServer;
import et.song.jni.usb.ETUSB;

@RunWith(RobolectricTestRunner.class)
public class AirConditionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CloudServer cloud;
	private HashMap<String, String> codes;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudServer.startOnFreePort();
		YKanDataUtils.setKeyValue(app, "cloud_base_url", "http://127.0.0.1:" + cloud.getPort() + "/");
	}

	@After
	public void stop() {
		cloud.stop();
		Contants.mTg = null;
	}

	/** The cloud's remote of that codeset, stored with its table as the app adds it. */
	private RemoteControl add(String codeset, String connType) throws Exception {
		RemoteControl rc = new YkanCtrlImpl(app).getRemoteControls(codeset, 0).get(0);
		rc.setConnType(connType);
		rc = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), app);
		ControlData data = new ControlData(app);
		data.initData(rc);
		codes = data.getData();
		return rc;
	}

	private void step(AirEvent event, AirConCatogery c, boolean next, String key) {
		String code = next ? event.getNextValueByCatogery(c) : event.getForwardValueByCatogery(c);
		assertEquals(key, codes.get(key), code);
		assertNotNull(key, code);
	}

	@Test
	public void version3StepsEveryKeyToTheCodeOfItsNewState() throws Exception {
		add("1073", "usb");
		AirV3Command cmd = new AirV3Command(codes);
		step(cmd, Power, true, "on");
		assertEquals("26", cmd.getCurrValue(Temp));
		step(cmd, Mode, true, "r_s0_16_u0_l0_sl0");
		step(cmd, Speed, true, "r_s1_16_u0_l0_sl0");
		step(cmd, Temp, true, "r_s1_17_u0_l0_sl0");
		step(cmd, WindUp, true, "r_s1_17_u1_l0_sl0");
		step(cmd, WindLeft, true, "r_s1_17_u1_l1_sl0");
		assertEquals(1, cmd.getCurrStatus().getPower().getIndex());
	}

	@Test
	public void version3ModeRulesAndWrapping() throws Exception {
		add("1073", "usb");
		AirV3Command cmd = new AirV3Command(codes);
		step(cmd, Mode, true, "r_s0_16_u0_l0_sl0");
		step(cmd, Temp, false, "r_s0_30_u0_l0_sl0");
		step(cmd, Mode, true, "d_s1__u0_l0_sl0");
		step(cmd, Mode, true, "w_s1_16_u0_l0_sl0");
		step(cmd, Mode, true, "h_s0_16_u0_l0_sl0");
		step(cmd, Mode, true, "a_s0__u0_l0_sl0");
		step(cmd, Temp, true, "a_s0__u0_l0_sl0");
		assertEquals(0, cmd.getCurrStatus().getTemp().getIndex());
		step(cmd, Power, false, "on");
	}

	@Test
	public void version2StepsItsOwnKeysAfterTheStore() throws Exception {
		RemoteControl rc = new BusinessRemoteControl(app).getRemoteControl(add("1072", "usb").getRcId());
		codes = new Gson().fromJson(new Gson().toJsonTree(rc.getKeys()).getAsJsonObject().get("codes"), HashMap.class);
		AirEvent event = (RcCommand) rc.getKeys();
		SendCommandOfAirCondition send = new SendCommandOfAirCondition(app);
		send.setAirConditionarray(rc);
		assertTrue(send.isData(false));
		step(event, Power, true, "on");
		step(event, Mode, true, "h_s0_16_u0");
		step(event, Speed, true, "h_s1_16_u0");
		step(event, Temp, true, "h_s1_17_u0");
		step(event, Temp, false, "h_s1_16_u0");
		step(event, WindUp, true, "h_s1_16_u1");
		assertEquals("", event.getCurrStatus().getWindLeft().getName());
		step(event, Power, true, "off");
	}

	@Test
	public void version1SendsItsStateAndKeepsItPerRemote() throws Exception {
		RemoteControl rc = add("1071", "usb");
		Contants.mTg = new ETUSB(app, Shadow.newInstanceOf(UsbDevice.class));
		Contants.mTg.open();
		SendCommandOfAirCondition send = new SendCommandOfAirCondition(app);
		assertFalse(send.isData(false));
		send.setAirConditionarray(rc);
		send.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
		Air air = new Air(null, rc);
		assertFalse(send.isAirOpenStatus(air));
		air.setAirSwitch(send.getAirStatus(air, false).getPower().getIndex() % 2 + 1);
		send.sendNormalCommandFromAirCondition(0, air);
		air.setCurrMode(air.getCurrMode() + 1);
		air.getCurrAirMode().setAirQuantityNum(1);
		air.getCurrAirMode().setTemperature(27);
		air.getCurrAirMode().setNotautoWindDirectionNum(1);
		air.getCurrAirMode().setAutoWindDirectionNum(1);
		new CtrlDataUtils(app, "air_condition").saveAirConditionData(rc.getRcId(), air);

		Air back = new CtrlDataUtils(app, "air_condition").getAirConditionData(rc.getRcId());
		assertNull(new CtrlDataUtils(app, "air_condition").getAirConditionData("99"));
		assertTrue(send.isAirOpenStatus(back));
		AirStatus s = send.getAirStatus(back, false);
		assertEquals("r s1 27 u1 l1", s.getMode().getName() + " " + s.getSpeed().getName() + " "
				+ s.getTemp().getName() + " " + s.getWindUp().getName() + " " + s.getWindLeft().getName());
		send.sendNormalCommandFromAirCondition(3, back);
		back.setAirSwitch(s.getPower().getIndex() % 2 + 1);
		send.sendNormalCommandFromAirCondition(0, back);
		String[] sent = { "a_s0_25_u0_l0", "a_s0_26_u0_l0", "r_s1_27_u1_l1", "off" };
		assertEquals(sent.length, Contants.mTg.written.size());
		for (int i = 0; i < sent.length; i++) {
			assertArrayEquals(sent[i], CryptUtils.string2Byte(codes.get(sent[i]).substring(2)), Contants.mTg.written.get(i));
		}
		back.setCurrMode(Air.MODES);
		assertEquals("a", send.getAirStatus(back, false).getMode().getName());
	}
}
