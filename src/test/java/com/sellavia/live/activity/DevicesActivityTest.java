/*
 * Robolectric tests of the remote-list screen. Each test starts the local CloudServer and records
 * all PCM audio written to any AudioTrack. The tests check the add tile, the grid icons, importing
 * by scanned share link, deletion by long press, each type's power key audio, the headset
 * indicator, exit on a second back press, and the links to the WiFi and shop screens. Remotes are
 * fetched by codeset, stored with connection type audio and given their key data before the screen
 * starts, so it lists them.
 */
package com.sellavia.live.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiSmartMainActivity;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same store as the screen, so tests can arrange remotes beforehand and check them
	 * afterwards.
	 */
	private final BusinessRemoteControl store = new BusinessRemoteControl(app);
	/**
	 * Collects every PCM buffer played; tests reset it before each key press.
	 */
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private CloudServer cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
		// Each AudioTrack write is appended to played, so the sent audio can be compared byte for
		// byte.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
	}

	@After
	public void stop() {
		cloud.stop();
		// The connection flags are static, so they are cleared after each test to keep one test's
		// dongle state out of the next.
		DriverAudio.CONN_STATUS = false;
		DriverAudioTwo.CONN_STATUS = false;
	}

	/** The codeset's remote from the cloud, stored on the audio dongle with its key table. */
	private RemoteControl stored(String codeset) throws Exception {
		// Takes the first remote the cloud returns for the codeset.
		RemoteControl rc = new YkanCtrlImpl(app).getRemoteControls(codeset, 0).get(0);
		rc.setConnType("audio");
		// The returned remote replaces rc because its getRcId is used for the download below.
		rc = store.insertRemoteControl(rc, "", true);
		// Downloads the key data for the stored id; ControlData later reads it in the import and
		// power tests.
		RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), app);
		return rc;
	}

	private DevicesActivity start() {
		return Robolectric.buildActivity(DevicesActivity.class).setup().get();
	}

	private static View row(Activity a, int i) {
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// Builds the cell straight from the adapter at position i, so it can be inspected and
		// clicked without the grid laying it out.
		return gv.getAdapter().getView(i, null, gv);
	}

	private static String next(Activity a) {
		// Consumes the next started intent, so each call sees the start that follows the previous
		// one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withoutRemotesTheAddButtonLeadsOnByAudioStatus() {
		DevicesActivity a = start();
		// With no remotes, only the add tile shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.add_fl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.gv).getVisibility());
		// The add click leads to DriverActivity while no audio dongle is connected. Once
		// DriverAudio.CONN_STATUS is true, it leads to device type selection and records audio as
		// the connection type.
		a.findViewById(R.id.add_fl).performClick();
		assertEquals(DriverActivity.class.getName(), next(a));
		DriverAudio.CONN_STATUS = true;
		a.findViewById(R.id.add_fl).performClick();
		assertEquals(SelectDeviceTypeActivity.class.getName(), next(a));
		assertEquals("audio", YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
	}

	@Test
	public void theGridShowsEachRemoteWithItsTypeIconAndTheAddTile() throws Exception {
		stored("1001");
		DevicesActivity a = start();
		// One stored remote plus the trailing add tile gives 2 cells.
		assertEquals(2, ((GridView) a.findViewById(R.id.gv)).getAdapter().getCount());
		// The first cell shows this remote's type icon, and the last cell shows the add icon.
		assertEquals(R.drawable.yk_ctrl_d_tv, shadowOf(((ImageView) row(a, 0).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.yk_ctrl_d_add_ir, shadowOf(((ImageView) row(a, 1).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
		row(a, 0).findViewById(R.id.remoteDetails).performClick();
		assertEquals(IrControlMainActivity.class.getName(), next(a));
	}

	@Test
	public void aScannedShareLinkImportsBothRemotesAnyOtherIsInvalid() throws Exception {
		DevicesActivity a = start();
		a.findViewById(R.id.top_right).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The share link carries /irs/ followed by a codeset, a name and a second codeset; both
		// remotes must be imported, the first under the given name.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://IR-SHARE.example/irs/1001/客厅电视/1003"));
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// The import finishes asynchronously, so the loop polls up to 200 times, 20 ms apart
		// (about 4 s). It idles the main looper each time until the grid shows two remotes plus
		// the add tile.
		for (int i = 0; i < 200 && (gv.getAdapter() == null || gv.getAdapter().getCount() < 3); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<RemoteControl> rcs = store.getRemoteControlList(null);
		assertEquals(2, rcs.size());
		// Store order is not relied on; each remote is picked out by its codeset.
		RemoteControl tv = rcs.get(0).getCodeset().equals("1001") ? rcs.get(0) : rcs.get(1);
		RemoteControl light = rcs.get(0) == tv ? rcs.get(1) : rcs.get(0);
		assertEquals("客厅电视", tv.getRcName());
		assertEquals("吸顶灯L-4", light.getRcName());
		for (RemoteControl rc : rcs) {
			// Each imported remote must bring its key table, checked by the presence of a power
			// key.
			ControlData data = new ControlData(app);
			data.initData(rc);
			assertTrue(data.getData().containsKey("power"));
		}
		// A link without the share path is rejected with the invalid-link toast.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/other/1001"));
		assertEquals("无效网址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressDeletesAfterConfirming() throws Exception {
		stored("1001");
		stored("1002");
		DevicesActivity a = start();
		// Long-pressing the first cell and confirming removes the first stored remote, leaving
		// only codeset 1002.
		row(a, 0).findViewById(R.id.remoteDetails).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		assertEquals(1, store.getRemoteControlList(null).size());
		assertEquals("1002", store.getRemoteControlList(null).get(0).getCodeset());
	}

	/** The PCM of the remote's code for the key. */
	private byte[] pcm(RemoteControl rc, String key) {
		ControlData data = new ControlData(app);
		data.initData(rc);
		// The expected audio is built from the stored key code: OrdyCompressCrypt decodes it to
		// comma-separated text, String2Int parses that, and DriverAudio.toPcm converts the result.
		return DriverAudio.toPcm(Utility.String2Int(new OrdyCompressCrypt().decode(data.getData().get(key))));
	}

	@Test
	public void thePowerKeySendsEachTypesPowerCode() throws Exception {
		// The dongle is marked connected before the presses, which are then expected to play
		// audio.
		DriverAudio.CONN_STATUS = true;
		RemoteControl[] rcs = { stored("1001"), stored("1003"), stored("1073"), stored("1071") };
		// Keys expected from successive power presses per remote: the first sends power twice, the
		// second sends power then poweroff, the third sends on once, and the fourth sends on then
		// off.
		String[][] keys = { { "power", "power" }, { "power", "poweroff" }, { "on" }, { "on", "off" } };
		DevicesActivity a = start();
		for (int i = 0; i < rcs.length; i++) {
			for (String key : keys[i]) {
				// Cleared before every press, so only that press's audio is compared.
				played.reset();
				row(a, i).findViewById(R.id.power_btn).performClick();
				// The failure message names the remote and key.
				assertArrayEquals(rcs[i].getRcName() + " " + key, pcm(rcs[i], key), played.toByteArray());
			}
		}
	}

	@Test
	public void theIndicatorAndLabelFollowTheHeadsetPlug() {
		DevicesActivity a = start();
		ImageView light = (ImageView) a.findViewById(R.id.iv_indicatorLight);
		TextView label = (TextView) a.findViewById(R.id.conntype);
		// With DriverAudioTwo connected, a headset broadcast with status 1 shows the 2.0 label and
		// the green light; status 0 clears the label and darkens the light. idle() runs the
		// main-looper work that the broadcast posts.
		DriverAudioTwo.CONN_STATUS = true;
		a.sendBroadcast(new Intent("com.zalsatec.ykds.headset_plug").putExtra("headset_plug_status", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("控键2.0", label.getText().toString());
		assertEquals(R.drawable.yk_ctrl_green_indicator, shadowOf(light.getDrawable()).getCreatedFromResId());
		a.sendBroadcast(new Intent("com.zalsatec.ykds.headset_plug").putExtra("headset_plug_status", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", label.getText().toString());
		assertEquals(R.drawable.yk_ctrl_indicatordark, shadowOf(light.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void backTwiceExits() {
		DevicesActivity a = start();
		// The first back press only warns with a toast; the second finishes the screen.
		a.onBackPressed();
		assertEquals(app.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void theWifiRowAndTheShopOpenTheirScreens() {
		// The shop address is stored before the screen starts, and the shop click then passes it
		// on.
		YKanDataUtils.setKeyValue(app, Shop.BAPP_URL, "http://127.0.0.1:8765/shop.html");
		DevicesActivity a = start();
		a.findViewById(R.id.wifi_rl).performClick();
		assertEquals(WifiSmartMainActivity.class.getName(), next(a));
		a.findViewById(R.id.change).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		// The shop opens GuessingActivity with the stored address under "url" and a fixed header
		// title under HIDE_HEADER.
		assertEquals(GuessingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/shop.html", shop.getStringExtra("url"));
		assertEquals("商业信息", shop.getStringExtra(com.zalsatec.ykds.ctrl.ui.act.WebViewActivity.HIDE_HEADER));
	}
}
