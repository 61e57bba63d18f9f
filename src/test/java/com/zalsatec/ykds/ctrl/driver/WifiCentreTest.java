/*
 * Drives the Wi-Fi control-centre path against a local CloudServer started and stopped around each
 * test. onboard() registers a centre through WifiConfigManager's airlink. openList() binds a
 * centre to a remote in WifiDeviceListActivity. driverOn() points the shared DriverWifi at a
 * centre. Driver results and manager messages all go to the recorder handler, which stores what
 * and obj in got, but only when the main looper is idled. The tests check binding, learning,
 * framed sending, per-remote routing and cloud schedules that follow a remote when it moves.
 */
package com.zalsatec.ykds.ctrl.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.sellavia.live.R;
import com.sellavia.live.activity.DevicesActivity;
import com.sellavia.live.entities.LocalScheduler;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.SchedulerActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.WifiDeviceListActivity;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.model.HandlerKey;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class WifiCentreTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Object[]> got = new ArrayList<Object[]>();
	/**
	 * Messages post to the main looper, so got only grows after idle() runs.
	 */
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(new Object[] { msg.what, msg.obj });
		}
	};
	private CloudServer cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A centre set up through the manager, as WifiConfigActivity does it. */
	private GizWifiDevice onboard() {
		// The manager is shared, so each call reuses it, and the returned device is looked up by
		// the id that arrives as the last message.
		WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager(app);
		manager.setHandler(recorder);
		manager.startAirlink("HomeNet", "pw1");
		idle();
		Object[] last = got.get(got.size() - 1);
		// The final message must report success; its obj is the id of the newly onboarded device.
		assertEquals(HandlerKey.SUCCESSFUL.ordinal(), last[0]);
		return manager.getGizWifiDevice((String) last[1]);
	}

	/**
	 * Each row is built with getView and a null convert view. The row whose MAC text matches the
	 * wanted centre is clicked, which selects it before the caller presses confirm.
	 */
	private WifiDeviceListActivity openList(String controlID, String deviceAddr, GizWifiDevice choose) {
		Intent intent = new Intent(app, WifiDeviceListActivity.class).putExtra("remoteControlID", controlID)
				.putExtra("deviceAddr", deviceAddr);
		WifiDeviceListActivity a = Robolectric.buildActivity(WifiDeviceListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listwifi);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (choose.getMacAddress().equals(((TextView) row.findViewById(R.id.tvDeviceMac)).getText().toString())) {
				row.findViewById(R.id.linearLayout1).performClick();
			}
		}
		return a;
	}

	@Test
	public void confirmBindsTheChosenCentreToTheStoredRemote() throws Exception {
		GizWifiDevice device = onboard();
		BusinessRemoteControl store = new BusinessRemoteControl(app);
		String rcId = store.insertRemoteControl(new RemoteControl(), "", true).getRcId();
		// One schedule is created in the cloud for the other centre (did old), and a second is
		// saved locally for this centre's did.
		String oldTask = new JSONObject(YkanCtrlImpl.httpGet(app, "scheduler/create?did=old")).getString("id");
		TaskSchedulerUtils.saveScheduler(app, rcId, "on", new LocalScheduler(oldTask, 1L, "old"));
		TaskSchedulerUtils.saveScheduler(app, rcId, "off", new LocalScheduler("7", 1L, device.getDid()));

		Activity a = openList(rcId, null, device);
		a.findViewById(R.id.confirm).performClick();

		RemoteControl rc = store.getRemoteControl(rcId);
		assertEquals("wifi", rc.getConnType());
		assertEquals(device.getMacAddress(), rc.getDeviceAddr());
		// The most recent broadcast must announce the Wi-Fi connection with status 1.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(DriverWifi.WIFI_CONNECT_STATE, sent.getAction());
		assertEquals(1, sent.getIntExtra("connStatus", 0));
		assertTrue(a.isFinishing());
		assertEquals(device.getMacAddress(), DriverWifi.instanceDriverWifi().getMac());
		// the schedule on another centre is deleted in the cloud and forgotten; the one on this centre stays
		for (int i = 0; i < 100 && TaskSchedulerUtils.getScheduler(app, rcId, "on") != null; i++) {
			Thread.sleep(50);
		}
		assertNull(TaskSchedulerUtils.getScheduler(app, rcId, "on"));
		assertNotNull(TaskSchedulerUtils.getScheduler(app, rcId, "off"));
		// Deleting the old task a second time is expected to return 2.
		assertEquals(2, TaskSchedulerUtils.doDeleteScheduler(app, "old", oldTask));
	}

	@Test
	public void aNewDeviceNeedsAChoiceThenGoesOnToItsType() {
		GizWifiDevice device = onboard();
		// An empty remoteControlID means no stored remote yet, so confirm leads on to choosing a
		// device type.
		Intent intent = new Intent(app, WifiDeviceListActivity.class).putExtra("remoteControlID", "");
		Activity a = Robolectric.buildActivity(WifiDeviceListActivity.class, intent).setup().get();
		// Confirm with no centre chosen only shows the toast and starts nothing.
		a.findViewById(R.id.confirm).performClick();
		assertEquals("请选择一个遥控中心设备", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		a = openList("", null, device);
		a.findViewById(R.id.confirm).performClick();
		assertEquals(SelectDeviceTypeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The chosen centre and the wifi connection type are saved for the setup steps that
		// follow.
		assertEquals(device.getMacAddress(), YKanDataUtils.getKeyStrValue(app, "conn_device_addr"));
		assertEquals("wifi", YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
	}

	/** What the centre sends when it caught a code: 38 kHz and four payload bytes. */
	private static final byte[] CAUGHT = { 0x59, 0x4B, 0x12, 0x26, 0x04, (byte) 0xA1, (byte) 0xB2, 0x11, 0x22, 0x33, 0x44, 0 };

	/** The Wi-Fi driver pointed at the centre, its results recorded. */
	private DriverWifi driverOn(GizWifiDevice device) {
		// The manager hands out one Wi-Fi driver, so each test reconfigures it. setCustObj takes
		// the centre's MAC as the address for sends.
		DriverWifi driver = (DriverWifi) DeviceDriverManager.instanceDriverManager().getDevices("wifi");
		driver.setCustObj(device.getMacAddress());
		driver.setHandler(recorder);
		return driver;
	}

	@Test
	public void driverLearnsACodeAndSendsItFramed() {
		GizWifiDevice device = onboard();
		DriverWifi driver = driverOn(device);
		// Starting to learn writes an empty cmd_key to the centre, which the next check inspects.
		driver.startLearn("1", "power");
		idle();
		assertEquals(0, ((byte[]) device.written.get(device.written.size() - 1).get("cmd_key")).length);
		device.deviceSends(CAUGHT);
		idle();
		Object[] learned = got.get(got.size() - 1);
		// The caught data must come back as LEARN_SUCCESS, with the code as the hex string below.
		assertEquals(DriverWifi.Status.LEARN_SUCCESS, learned[0]);
		assertEquals("0126A1B211223344", learned[1]);

		driver.sendCMD(RemoteControlUtil.decode(null, (String) learned[1]));
		byte[] sent = (byte[]) device.written.get(device.written.size() - 1).get("cmd_key");
		// Sending the learned code produces a 900-byte frame. Only its first eleven bytes are
		// compared, where the later characters of the code text are XORed with 1, 2 and 3.
		assertEquals(900, sent.length);
		byte[] head = { 0x59, 0x4B, 0x11, 0, 0, 0x26, 0x01, 'A', '1' ^ 1, 'B' ^ 2, '2' ^ 3 };
		byte[] start = new byte[head.length];
		System.arraycopy(sent, 0, start, 0, head.length);
		assertArrayEquals(head, start);
	}

	@Test
	public void aCentreChosenAgainOutlastsTheLateAnswerOfAnother() {
		GizWifiDevice a = onboard();
		DriverWifi driver = driverOn(a);
		idle();
		GizWifiDevice b = onboard();
		driver.setCustObj(b.getMacAddress());
		// The centres are switched from a to b and back to a before any answer is processed; after
		// idling, sends must still reach a alone.
		driver.setCustObj(a.getMacAddress());
		idle();
		int[] before = { a.written.size(), b.written.size() };
		driver.sendCMD(RemoteControlUtil.decode(null, "1,38000,342,171,21,21,21,64"));
		assertEquals(before[0] + 1, a.written.size());
		assertEquals(before[1], b.written.size());
	}

	@Test
	public void learningEndsOnSuccessOrStopSoLaterDataIsNoResult() {
		GizWifiDevice device = onboard();
		DriverWifi driver = driverOn(device);
		// The loop runs once ending the session by a successful catch and once by learnStop.
		for (boolean stop : new boolean[] { false, true }) {
			driver.startLearn("1", "power");
			idle();
			if (stop) {
				driver.learnStop();
			} else {
				device.deviceSends(CAUGHT);
			}
			idle();
			int before = got.size();
			// Any data arriving after the session ended must add no message to got.
			device.deviceSends(new byte[] { 0x01 });
			device.deviceSends(CAUGHT);
			idle();
			assertEquals(before, got.size());
		}
	}

	@Test
	public void aListOfPlainCodesSendsTheSameEachTimeAndNoCentreSendsNothing() {
		GizWifiDevice device = onboard();
		DriverWifi driver = driverOn(device);
		List<RemoteControlData> codes = new ArrayList<RemoteControlData>();
		codes.add(RemoteControlUtil.decode(null, "1,38000,342,171,21,21,21,64"));
		// Sending the same list twice must write identical frames and leave the code's stored
		// value unchanged.
		driver.sendCMD(codes, 100);
		driver.sendCMD(codes, 100);
		int n = device.written.size();
		assertArrayEquals((byte[]) device.written.get(n - 2).get("cmd_key"), (byte[]) device.written.get(n - 1).get("cmd_key"));
		assertEquals("1,38000,342,171,21,21,21,64", codes.get(0).getRcdValue());

		// For an address no centre has, sendCMD still returns true but writes nothing.
		driver.setCustObj("no centre has this address");
		assertTrue(driver.sendCMD(codes.get(0)));
		assertEquals(n, device.written.size());
	}

	@Test
	public void eachRemoteSendsThroughItsOwnCentreWhenReopened() throws Exception {
		GizWifiDevice[] centres = { onboard(), onboard() };
		BusinessRemoteControl store = new BusinessRemoteControl(app);
		String[] codesets = { "1001", "1002" };
		for (int i = 0; i < 2; i++) {
			// Each remote is fetched from the cloud, stored, given its key table and bound to its
			// own centre.
			RemoteControl rc = store.insertRemoteControl(new YkanCtrlImpl(app).getRemoteControls(codesets[i], 0).get(0), "", true);
			RemoteControlUtil.downLoadRemoteControlData(rc, rc.getRcId(), app);
			openList(rc.getRcId(), null, centres[i]).findViewById(R.id.confirm).performClick();
		}
		DevicesActivity home = Robolectric.buildActivity(DevicesActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gv);
		for (int i = 0; i < 2; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.remoteDetails).performClick();
			// Clicking a remote's details starts the control panel, which is built from that very
			// intent so it opens the same remote.
			Activity panel = Robolectric.buildActivity(IrControlMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			idle();
			int[] before = { centres[0].written.size(), centres[1].written.size() };
			panel.findViewById(R.id.up_btn).performClick();
			panel.findViewById(R.id.down_btn).performClick();
			// Up and down each write once, and only to the centre bound to the remote that is
			// open.
			assertEquals(before[i] + 2, centres[i].written.size());
			assertEquals(before[1 - i], centres[1 - i].written.size());
		}
	}

	@Test
	public void theFansTasksCarryItsPowerCodeAndLeaveTheOldCentreWhenItMoves() throws Exception {
		GizWifiDevice a = onboard();
		BusinessRemoteControl store = new BusinessRemoteControl(app);
		RemoteControl fan = new YkanCtrlImpl(app).getRemoteControls("1004", 0).get(0);
		fan.setConnType("wifi");
		fan.setDeviceAddr(a.getMacAddress());
		fan = store.insertRemoteControl(fan, "", true);
		RemoteControlUtil.downLoadRemoteControlData(fan, fan.getRcId(), app);
		// Each row gives hour, minute and whether the task turns the fan on (1) or off (0).
		int[][] times = { { 6, 45, 1 }, { 22, 30, 0 } };
		for (int[] t : times) {
			Activity add = Robolectric.buildActivity(SchedulerActivity.class,
					new Intent().putExtra("mRemoteControl", fan).putExtra("action", 2)).setup().get();
			((TimePicker) add.findViewById(R.id.scheduler_picker)).setCurrentHour(t[0]);
			((TimePicker) add.findViewById(R.id.scheduler_picker)).setCurrentMinute(t[1]);
			((RadioButton) add.findViewById(R.id.scheduler_on)).setChecked(t[2] == 1);
			add.findViewById(R.id.top_right).performClick();
			// The save finishes asynchronously, so the loop idles for up to about four seconds
			// until the activity finishes.
			for (int i = 0; i < 200 && !add.isFinishing(); i++) {
				Thread.sleep(20);
				idle();
			}
		}
		ControlData table = new ControlData(app);
		table.initData(fan);
		// The attrs are derived from the fan's own power code, and both cloud tasks must carry
		// exactly these.
		String attrs = DriverWifi.getAttrs(RemoteControlUtil.decode(fan, table.getData().get("power")));
		JSONObject tasks = new JSONObject(YkanCtrlImpl.httpGet(app, "scheduler/list?did=" + a.getDid()));
		assertEquals(2, tasks.length());
		for (String id : new String[] { TaskSchedulerUtils.getScheduler(app, fan.getRcId(), "on").getTaskId(),
				TaskSchedulerUtils.getScheduler(app, fan.getRcId(), "off").getTaskId() }) {
			assertEquals(attrs, tasks.getJSONObject(id).getString("attrs"));
		}

		GizWifiDevice b = onboard();
		// Passing a's MAC as the current address makes the move to b delete a's tasks in the
		// cloud, polled for up to about five seconds.
		openList(fan.getRcId(), a.getMacAddress(), b).findViewById(R.id.confirm).performClick();
		for (int i = 0; i < 100 && tasks.length() > 0; i++) {
			Thread.sleep(50);
			tasks = new JSONObject(YkanCtrlImpl.httpGet(app, "scheduler/list?did=" + a.getDid()));
		}
		assertEquals(0, tasks.length());
	}
}
