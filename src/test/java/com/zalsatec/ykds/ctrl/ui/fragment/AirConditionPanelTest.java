/*
 * Opens IrControlMainActivity's air-conditioner panel for remotes fetched from a CloudServer and
 * stored for the audio dongle. It then presses buttons and checks the audio the dongle would play.
 * A ShadowAudioTrack listener copies every written buffer into played. press resets that buffer,
 * clicks, and compares it with PCM built from the code stored under the expected state key. store
 * must run before open, since it sets the intent and the codes map that press reads.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.google.gson.Gson;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.sys.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AirConditionPanelTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private CloudServer cloud;
	private Intent intent;
	private Map<String, String> codes;
	private View panel;

	@Before
	public void start() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		// The flag is static, so stop clears it again after each test.
		DriverAudio.CONN_STATUS = true;
	}

	@After
	public void stop() {
		cloud.stop();
		DriverAudio.CONN_STATUS = false;
	}

	/** The codeset's remote from the cloud, stored for the audio dongle with its table. */
	private RemoteControl store(String codeset) throws Exception {
		// Takes the first remote the cloud lists for the codeset; its table is then downloaded
		// under the stored rcId.
		RemoteControl rc = new YkanCtrlImpl(app).getRemoteControls(codeset, 0).get(0);
		rc.setConnType("audio");
		final RemoteControl stored = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		RemoteControlUtil.downLoadRemoteControlData(stored, stored.getRcId(), app);
		// The anonymous subclass runs initData for the stored remote in its initializer, then
		// hands back its map of state keys to encoded codes.
		codes = new ControlData(app) {{ initData(stored); }}.getData();
		intent = new Intent(app, IrControlMainActivity.class).putExtra("remote_control", stored);
		return stored;
	}

	private ActivityController<IrControlMainActivity> open() {
		ActivityController<IrControlMainActivity> c = Robolectric.buildActivity(IrControlMainActivity.class, intent);
		// Keeps the view of the fragment in ctrl_panel for press and shown; each open replaces it.
		panel = c.setup().get().getSupportFragmentManager().findFragmentById(R.id.ctrl_panel).getView();
		return c;
	}

	/** Presses the key: the dongle plays the code stored under that state, or nothing (null). */
	private void press(int id, String state) {
		played.reset();
		panel.findViewById(id).performClick();
		// The stored code is decoded with OrdyCompressCrypt, parsed by Utility.String2Int and
		// turned into PCM by DriverAudio.toPcm. A null state expects zero bytes, meaning the press
		// sent nothing.
		byte[] pcm = state == null ? new byte[0]
				: DriverAudio.toPcm(Utility.String2Int(new OrdyCompressCrypt().decode(codes.get(state))));
		assertArrayEquals(state, pcm, played.toByteArray());
	}

	private int shown(int id) {
		// The resource id the background came from tells which drawable the panel is showing.
		return shadowOf(panel.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void version3StepsEachKeyAndSendsTheNewState() throws Exception {
		store("1073");
		open();
		// Each press expects the code for the whole new state, so every step builds on the ones
		// before it.
		press(R.id.power_btn, "on");
		// auto mode has no temperature
		press(R.id.temperature_add_btn, null);
		press(R.id.mode_btn, "r_s0_16_u0_l0_sl0");
		press(R.id.air_quantity_btn, "r_s1_16_u0_l0_sl0");
		press(R.id.temperature_add_btn, "r_s1_17_u0_l0_sl0");
		press(R.id.wind_direction_btn, "r_s1_17_u1_l0_sl0");
		press(R.id.rough_winds_btn, "r_s1_17_u1_l1_sl0");
		assertEquals(R.drawable.yk_air_l1, shown(R.id.wind_left_btn));
		press(R.id.power_btn, "off");
	}

	@Test
	public void version2StepsItsOwnKeys() throws Exception {
		RemoteControl rc = store("1072");
		// Version 2 takes its expected codes from the codes member of the remote's keys, replacing
		// the map set in store.
		codes = new Gson().fromJson(new Gson().toJsonTree(rc.getKeys()).getAsJsonObject().get("codes"), Map.class);
		open();
		// no left-right wind in its keys
		assertFalse(panel.findViewById(R.id.rough_winds_btn).isEnabled());
		press(R.id.power_btn, "on");
		press(R.id.mode_btn, "h_s0_16_u0");
		press(R.id.air_quantity_btn, "h_s1_16_u0");
		press(R.id.temperature_add_btn, "h_s1_17_u0");
		press(R.id.temperature_reduce_btn, "h_s1_16_u0");
		press(R.id.wind_direction_btn, "h_s1_16_u1");
		press(R.id.power_btn, "off");
	}

	@Test
	public void version1KeepsItsStateAcrossLeavingAndReopening() throws Exception {
		store("1071");
		ActivityController<IrControlMainActivity> first = open();
		press(R.id.power_btn, "on");
		press(R.id.mode_btn, "ar26");
		// Destroying and reopening shows that the state outlives the activity: mode and
		// temperature come back, and the next mode press continues from them.
		first.pause().stop().destroy();
		open();
		assertEquals(R.drawable.yk_air_r, shown(R.id.mode_tv));
		assertEquals("26", ((TextView) panel.findViewById(R.id.temperature_tv)).getText().toString());
		press(R.id.mode_btn, "ad");
		press(R.id.power_btn, "off");
	}

	@Test
	public void whileOffOnlyPowerIsAccepted() throws Exception {
		store("1073");
		open();
		// While off, the mode button sends nothing and shows the off-state toast; power still
		// turns the unit on.
		press(R.id.mode_btn, null);
		assertEquals(app.getString(R.string.airconditioning_is_open_state), ShadowToast.getTextOfLatestToast());
		press(R.id.power_btn, "on");
	}
}
