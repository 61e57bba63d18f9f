/*
 * Exercises the scheduler screens for a WiFi-bound remote against a CloudServer started on a free
 * port before each test and stopped after it. A remote is stored either with a MAC onboarded
 * through WifiConfigManager, which also records its did, or with a fixed MAC that was never
 * onboarded. Cloud calls finish asynchronously, so tests poll with waitFor and then compare the
 * list adapter, the rows TaskSchedulerUtils reads back and the cloud's own delete results.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CloudServer cloud;
	private String did;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	/**
	 * Polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper so posted
	 * callbacks run; the final assertTrue reports a timeout.
	 */
	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** A stored remote bound to a centre onboarded in the stand-in (or to an unknown MAC). */
	private RemoteControl remote(boolean known) {
		// A one-element array lets the anonymous handler replace the MAC; without a string message
		// the default stays, which is the unknown case.
		final String[] mac = { "ACCF23FFFFFF" };
		WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager(app);
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof String) {
					mac[0] = (String) msg.obj;
				}
			}
		});
		if (known) {
			// Airlink posts the onboarded MAC to the handler, and idling delivers it before the
			// device is looked up for its did.
			manager.startAirlink("HomeNet", "pw1");
			shadowOf(Looper.getMainLooper()).idle();
			did = manager.getGizWifiDevice(mac[0]).getDid();
		}
		RemoteControl rc = new RemoteControl();
		rc.setConnType("wifi");
		rc.setDeviceAddr(mac[0]);
		return new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
	}

	private Intent with(Class<?> screen, RemoteControl rc) {
		return new Intent(app, screen).putExtra("mRemoteControl", rc).putExtra("action", 2);
	}

	@Test
	public void aScheduleIsCreatedListedSwitchedOffAndOnAndDeleted() throws Exception {
		RemoteControl rc = remote(true);
		// Sets 07:05 with the on option and saves with the top-right button; the screen finishing
		// marks the save as done.
		final Activity add = Robolectric.buildActivity(SchedulerActivity.class, with(SchedulerActivity.class, rc)).setup().get();
		TimePicker picker = (TimePicker) add.findViewById(R.id.scheduler_picker);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(5);
		((RadioButton) add.findViewById(R.id.scheduler_on)).setChecked(true);
		add.findViewById(R.id.top_right).performClick();
		waitFor(() -> add.isFinishing());

		SchedulerListActivity a = Robolectric.buildActivity(SchedulerListActivity.class, with(SchedulerListActivity.class, rc)).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.act_scheduler_lv);
		final ListAdapter list = lv.getAdapter();
		waitFor(() -> list.getCount() == 1);
		final DBScheduler item = (DBScheduler) list.getItem(0);
		View row = list.getView(0, null, lv);
		assertEquals("07:05", ((TextView) row.findViewById(R.id.scheduler_time)).getText().toString());
		assertEquals("定时开", ((TextView) row.findViewById(R.id.scheduler_action)).getText().toString());
		// The first task id is kept so the test can later show it was dropped from the cloud and
		// replaced.
		final String first = item.getTaskId();

		row.findViewById(R.id.scheduler_switch).performClick();
		// Switching off clears the state and resets the task id to "0". A delete on the old id
		// then returns 2, the same result checked after the row's own delete below.
		waitFor(() -> !item.isState() && "0".equals(item.getTaskId()));
		assertEquals(2, TaskSchedulerUtils.doDeleteScheduler(app, did, first));
		// Switching back on creates a new task whose id matches the stored row and differs from
		// the first.
		row.findViewById(R.id.scheduler_switch).performClick();
		waitFor(() -> item.isState());
		DBScheduler stored = TaskSchedulerUtils.getSchedulerList(rc.getRcId()).get(0);
		assertTrue(stored.isState());
		assertEquals(item.getTaskId(), stored.getTaskId());
		assertNotEquals(first, stored.getTaskId());

		row.findViewById(R.id.scheduler_delete).performClick();
		waitFor(() -> list.getCount() == 0);
		assertTrue(TaskSchedulerUtils.getSchedulerList(rc.getRcId()).isEmpty());
		assertEquals(2, TaskSchedulerUtils.doDeleteScheduler(app, did, stored.getTaskId()));
	}

	@Test
	public void aRemoteWhoseCentreIsUnknownClosesTheScreens() {
		// With no onboarded centre behind the MAC, both screens finish during setup.
		RemoteControl rc = remote(false);
		assertTrue(Robolectric.buildActivity(SchedulerListActivity.class, with(SchedulerListActivity.class, rc)).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(SchedulerActivity.class, with(SchedulerActivity.class, rc)).setup().get().isFinishing());
	}

	@Test
	public void aFailedCloudDeleteKeepsTheRow() throws Exception {
		RemoteControl rc = remote(true);
		DBScheduler item = new DBScheduler(rc.getRcId(), "22:00", false);
		item.setTaskId("9");
		item.setState(true);
		TaskSchedulerUtils.saveToDB(item);
		// Stopping the cloud before the list opens makes the delete fail, so the row stays in the
		// adapter and the database and the failure toast appears.
		cloud.stop();
		SchedulerListActivity a = Robolectric.buildActivity(SchedulerListActivity.class, with(SchedulerListActivity.class, rc)).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.act_scheduler_lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.scheduler_delete).performClick();
		waitFor(() -> "关闭定时开任务失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lv.getAdapter().getCount());
		assertFalse(TaskSchedulerUtils.getSchedulerList(rc.getRcId()).isEmpty());
	}
}
