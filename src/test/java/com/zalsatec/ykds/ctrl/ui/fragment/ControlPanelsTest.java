/*
 * Checks what opening a remote-control panel and pressing its keys does: plays a key's code as
 * audio, shows a toast for a key with no code, pops up the connection types while the audio driver
 * is down, and learns and sends codes over Wi-Fi. Each test gets its panel through open(). It
 * fetches a codeset's remote from the local cloud server, stores it, downloads its key table and
 * launches IrControlMainActivity with it. open() also leaves the stored remote in rc for later
 * key-code lookups. A listener started before each test appends all AudioTrack output to played.
 * DriverAudio.CONN_STATUS is static, so tests set it and stop() clears it.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every byte any AudioTrack writes during the test, in order. Tests reset it or check its size
	 * to tell whether a click played anything and what it played.
	 */
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private CloudServer cloud;
	/**
	 * The remote most recently stored by open(). The key-code lookups read the table saved for it,
	 * so they only work after open().
	 */
	private RemoteControl rc;

	@Before
	public void startCloud() throws Exception {
		// Gives YkanCtrlImpl and downLoadRemoteControlData a server to query. stop() shuts it
		// after each test.
		cloud = CloudServer.startOnFreePort(app);
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
	}

	@After
	public void stop() {
		cloud.stop();
		// CONN_STATUS outlives the test. Without this reset, a later test that expects the
		// disconnected popup would find the driver connected.
		DriverAudio.CONN_STATUS = false;
	}

	/** The codeset's remote from the cloud, stored for the audio dongle with its table, opened. */
	private ControlFragment open(String codeset) throws Exception {
		return open(codeset, "audio");
	}

	/**
	 * connType picks the driver the panel sends through. The first remote the cloud lists for the
	 * codeset is stored with that type and opened.
	 */
	private ControlFragment open(String codeset, String connType) throws Exception {
		rc = new YkanCtrlImpl(app).getRemoteControls(codeset, 0).get(0);
		rc.setConnType(connType);
		// Replaced by the stored copy, whose rcId the download and the key-code lookups use.
		rc = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		// Asserted here so a failed download stops the test now, not later as a missing key code.
		assertTrue(RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), app));
		Intent intent = new Intent(app, IrControlMainActivity.class).putExtra("remote_control", rc);
		FragmentActivity a = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
		// The cast fails if the activity put anything but a ControlFragment in R.id.ctrl_panel.
		return (ControlFragment) a.getSupportFragmentManager().findFragmentById(R.id.ctrl_panel);
	}

	@Test
	public void eachTypeOpensItsPanelAndAKeySendsItsCode() throws Exception {
		// Connected, so a click plays at once instead of opening the connection-type popup.
		DriverAudio.CONN_STATUS = true;
		// Each row holds a codeset, the panel class it must open, the key view to click and that
		// key's name in the saved table. For example, "1006" must open MultimediaControlFrament,
		// and clicking R.id.ok_btn must play the code stored under "ok".
		Object[][] cases = { { "1003", LightV4ControlFrament.class, R.id.wpower, "wpower" },
				{ "1005", FootbathControlFrament.class, R.id.heat_btn, "heat" },
				{ "1006", MultimediaControlFrament.class, R.id.ok_btn, "ok" } };
		for (Object[] c : cases) {
			ControlFragment panel = open((String) c[0]);
			assertEquals(c[1], panel.getClass());
			// Cleared after opening, so only the click's audio is compared.
			played.reset();
			panel.getView().findViewById((Integer) c[2]).performClick();
			// The expected audio is built apart from the panel: the key's stored code is decoded,
			// turned into an int pattern and rendered by DriverAudio.toPcm. The played bytes must
			// match it exactly.
			String code = new ControlData(app) {{ initData(rc); }}.getData().get(c[3]);
			int[] pattern = Utility.String2Int(new OrdyCompressCrypt().decode(code));
			assertArrayEquals(DriverAudio.toPcm(pattern), played.toByteArray());
		}
	}

	@Test
	public void aKeyWithoutCodeShowsTheNoDataToast() throws Exception {
		DriverAudio.CONN_STATUS = true;
		open("1006").getView().findViewById(R.id.gps_btn).performClick();
		assertEquals(app.getString(R.string.key_nodata), ShadowToast.getTextOfLatestToast());
		// Showing the toast must not play anything.
		assertEquals(0, played.size());
	}

	@Test
	public void aDisconnectedDriverShowsTheConnectionTypes() throws Exception {
		// CONN_STATUS is not set here, so the click relies on it being false, as stop() leaves it.
		ControlFragment panel = open("1003");
		panel.getView().findViewById(R.id.power).performClick();
		assertEquals(0, played.size());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// 1 = the first audio dongle
		((ListView) popup.getContentView()).performItemClick(null, 1, 1);
		// Choosing an item closes the popup. Power then plays audio on the next click, so the
		// choice connected the driver.
		assertFalse(popup.isShowing());
		panel.getView().findViewById(R.id.power).performClick();
		assertTrue(played.size() > 0);
	}

	@Test
	public void aLongPressOnAWifiRemoteLearnsACodeTheNextPressSends() throws Exception {
		WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager(app);
		// A main-looper handler, so the manager's messages run whenever the test idles that
		// looper.
		manager.setHandler(new android.os.Handler(Looper.getMainLooper()));
		manager.startAirlink("HomeNet", "pw1");
		// Onboarding results are posted to the main looper and only arrive on idle. Each
		// onboarding appends a new device, so the last one in the list is the one just added.
		shadowOf(Looper.getMainLooper()).idle();
		List<GizWifiDevice> known = GizWifiSDK.sharedInstance().getDeviceList();
		GizWifiDevice device = known.get(known.size() - 1);
		// The Wi-Fi driver reaches the centre by this MAC.
		DeviceDriverManager.instanceDriverManager().getDevices("wifi").setCustObj(device.getMacAddress());
		ControlFragment panel = open("1006", "wifi");
		// The long press starts learning. The answer then comes through deviceSends, which
		// delivers only once the looper is idled.
		panel.getView().findViewById(R.id.gps_btn).performLongClick();
		// the centre answers with what it caught: 38 kHz and four payload bytes
		device.deviceSends(new byte[] { 0x59, 0x4B, 0x12, 0x26, 0x04, (byte) 0xA1, (byte) 0xB2, 0x11, 0x22, 0x33, 0x44, 0 });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.learn_success), ShadowToast.getTextOfLatestToast());
		// The learned code is saved in the remote's table under the key's name.
		assertEquals("0126A1B211223344", new ControlData(app) {{ initData(rc); }}.getData().get("gps"));
		panel.getView().findViewById(R.id.gps_btn).performClick();
		// written keeps every map the phone wrote. The tap's command is the last one, under
		// "cmd_key".
		byte[] sent = (byte[]) device.written.get(device.written.size() - 1).get("cmd_key");
		assertEquals(0x26, sent[5]);
		assertEquals('A', sent[7]);
		// a code learned on next is the one a tap on next sends
		panel.getView().findViewById(R.id.next_btn).performLongClick();
		device.deviceSends(new byte[] { 0x59, 0x4B, 0x12, 0x26, 0x04, (byte) 0xC3, (byte) 0xD4, 0x11, 0x22, 0x33, 0x44, 0 });
		shadowOf(Looper.getMainLooper()).idle();
		// The second code differs from the first only after the length byte, so sent[7] shows
		// which stored code a tap sends.
		assertEquals("0126C3D411223344", new ControlData(app) {{ initData(rc); }}.getData().get("next"));
		panel.getView().findViewById(R.id.next_btn).performClick();
		sent = (byte[]) device.written.get(device.written.size() - 1).get("cmd_key");
		assertEquals('C', sent[7]);
	}
}
