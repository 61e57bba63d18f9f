/*
 * Walks the add-a-remote flow under Robolectric: DriverActivity's chooser, the headset-plug
 * receiver and its dongle dialog, SelectDeviceTypeActivity storing the remote, and the main
 * screen's indicator. Connection state lives in static flags on DriverAudio, DriverAudioTwo and
 * HeadsetPlugReceiver, and the chosen connection type lives in stored key values. Each test
 * therefore sets what it needs, and unplug resets the flags afterwards. Broadcasts are checked
 * through the last intent the application sent, and screen changes through the next activity a
 * shadowed activity started.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.activity.DevicesActivity;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddingRemoteTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void unplug() {
		// These statics outlive the test instance; a connected dongle or an open-chooser flag
		// would otherwise leak into the next test.
		DriverAudio.CONN_STATUS = false;
		DriverAudioTwo.CONN_STATUS = false;
		HeadsetPlugReceiver.alertHeadsetDialog = false;
		HeadsetPlugReceiver.isopen = false;
	}

	/**
	 * Returns the most recent broadcast; with none sent, get(-1) throws an index error.
	 */
	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/**
	 * getNextStartedActivity consumes the entry it returns, so two calls in a row read two
	 * different starts.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pluggingTheHeadsetOffersTheDonglesAndGoesOnToDeviceType() {
		// "audiotwo" is stored first so the test can see it replaced by the dongle picked in the
		// dialog.
		YKanDataUtils.setKeyValue(app, "device_connect_type", "audiotwo");
		DriverActivity a = Robolectric.buildActivity(DriverActivity.class).setup().get();
		// the receiver DriverActivity registers gets the plug with the activity as its context, as on a phone
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
		// Calls the first registered receiver directly instead of broadcasting, so onReceive runs
		// synchronously with the activity as its context.
		shadowOf(app).getReceiversForIntent(plug).get(0).onReceive(a, plug);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		GridView dongles = (GridView) dialog.findViewById(R.id.listdriver);
		// the phone's own IR is left out: the first item is the first audio dongle
		assertEquals(3, dongles.getAdapter().getCount());
		// Position 0 is the first audio dongle; picking it must set DriverAudio.CONN_STATUS, close
		// the dialog and start the type screen.
		dongles.performItemClick(null, 0, 0);
		assertTrue(DriverAudio.CONN_STATUS);
		assertFalse(dialog.isShowing());
		assertEquals(SelectDeviceTypeActivity.class.getName(), next(a));
		assertEquals("audio", YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
		// the status comes from the dongle just chosen, not the one stored before
		assertEquals(1, lastBroadcast().getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
	}

	@Test
	public void aPlugWhileTheChooserIsOpenIsForwardedAsConnected() {
		// With isopen set, a plug with state 1 must be forwarded as a HEADSET_PLUG broadcast
		// carrying status 1.
		HeadsetPlugReceiver.isopen = true;
		new HeadsetPlugReceiver().onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertEquals(ReceiverContants.HEADSET_PLUG, lastBroadcast().getAction());
		assertEquals(1, lastBroadcast().getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
	}

	@Test
	public void theChooserGoesOnForThePhoneAndTheWifiCentre() {
		DriverActivity a = Robolectric.buildActivity(DriverActivity.class).setup().get();
		// The chooser grid is taken as the first child of the content view.
		GridView grid = (GridView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Position 0, the phone, stores Build.MODEL as the connection type before moving on.
		grid.performItemClick(null, 0, 0);
		assertEquals(SelectDeviceTypeActivity.class.getName(), next(a));
		assertEquals(Build.MODEL, YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
		// Position 3 is the WiFi centre entry; it opens WifiDeviceListActivity with an empty
		// remoteControlID.
		grid.performItemClick(null, 3, 3);
		Intent wifi = shadowOf(a).getNextStartedActivity();
		assertEquals(WifiDeviceListActivity.class.getName(), wifi.getComponent().getClassName());
		assertEquals("", wifi.getStringExtra("remoteControlID"));
	}

	@Test
	public void pickingATypeStoresTheRemoteOnTheConnectionAndOpensItsPanel() {
		YKanDataUtils.setKeyValue(app, "device_connect_type", "audio");
		SelectDeviceTypeActivity a = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
		ListView types = (ListView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Position 1 stores a remote with rcSBType "2" that takes the stored connection type
		// "audio". That remote becomes the current device and is passed to the panel.
		types.performItemClick(null, 1, 1);
		List<RemoteControl> rcs = new BusinessRemoteControl(app).getRemoteControlList(null);
		assertEquals(1, rcs.size());
		assertEquals("2", rcs.get(0).getRcSBType());
		assertEquals("audio", rcs.get(0).getConnType());
		Intent panel = shadowOf(a).getNextStartedActivity();
		assertEquals(IrControlMainActivity.class.getName(), panel.getComponent().getClassName());
		assertEquals(rcs.get(0).getRcId(), ((RemoteControl) panel.getSerializableExtra("remote_control")).getRcId());
		assertEquals(rcs.get(0).getRcId(), YKanDataUtils.getdeviceId(app));
	}

	@Test
	public void unpluggingClearsBothDonglesAndReportsTheAudioRemoteDown() {
		RemoteControl rc = new RemoteControl();
		rc.setConnType("audio");
		// Makes an audio remote the current device, so the unplug path has an audio remote to
		// report as down.
		YKanDataUtils.stroedeviceId(new BusinessRemoteControl(app).insertRemoteControl(rc, "", true).getRcId(), app);
		DriverAudio.CONN_STATUS = true;
		DriverAudioTwo.CONN_STATUS = true;
		// In ACTION_HEADSET_PLUG, state 0 is unplugged: both dongle flags must drop, and a status
		// 0 broadcast must follow.
		new HeadsetPlugReceiver().onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertFalse(DriverAudio.CONN_STATUS || DriverAudioTwo.CONN_STATUS);
		Intent last = lastBroadcast();
		assertEquals(ReceiverContants.HEADSET_PLUG, last.getAction());
		assertEquals(0, last.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
	}

	/** The system's headset broadcast, delivered to the one screen in front with that screen as its context. */
	private void plug(android.app.Activity front, int state) {
		// Asserting exactly one receiver proves that screens moved to the background have stopped
		// listening. Idling then runs whatever the receiver posted.
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
		List<BroadcastReceiver> listening = shadowOf(app).getReceiversForIntent(plug);
		assertEquals(1, listening.size());
		listening.get(0).onReceive(front, plug);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the first dongle in the latest dialog, so a dialog must already be showing; idling
	 * runs the work the click posted.
	 */
	private static void pickFirstDongle() {
		((GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listdriver)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMainScreenHearsTheHeadsetPlugWhileInFront() {
		// Replays the whole add flow with real lifecycle moves, so that only the screen in front
		// listens when plug is called.
		ActivityController<DevicesActivity> home = Robolectric.buildActivity(DevicesActivity.class).setup();
		DevicesActivity main = home.get();
		main.findViewById(R.id.add_fl).performClick();
		Intent toDriver = shadowOf(main).getNextStartedActivity();
		home.pause().stop();
		ActivityController<DriverActivity> driver = Robolectric.buildActivity(DriverActivity.class, toDriver).setup();
		plug(driver.get(), 1);
		pickFirstDongle();
		Intent toTypes = shadowOf(driver.get()).getNextStartedActivity();
		assertEquals(SelectDeviceTypeActivity.class.getName(), toTypes.getComponent().getClassName());
		driver.pause().stop();
		ActivityController<SelectDeviceTypeActivity> types = Robolectric.buildActivity(SelectDeviceTypeActivity.class, toTypes).setup();
		((ListView) ((android.view.ViewGroup) types.get().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
		types.pause().stop();
		// Brings the main screen back in front, after which the added remote is the first grid
		// item.
		home.restart().resume();
		GridView gv = (GridView) main.findViewById(R.id.gv);
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.remoteDetails).performClick();
		assertEquals(IrControlMainActivity.class.getName(), next(main));

		ImageView light = (ImageView) main.findViewById(R.id.iv_indicatorLight);
		TextView label = (TextView) main.findViewById(R.id.conntype);
		// Unplugging turns the indicator dark; plugging again shows the dongle dialog, and picking
		// the first dongle updates the label and turns the indicator green.
		plug(main, 0);
		assertEquals(R.drawable.yk_ctrl_indicatordark, shadowOf(light.getDrawable()).getCreatedFromResId());
		plug(main, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		pickFirstDongle();
		assertEquals("控键1.0", label.getText().toString());
		assertEquals(R.drawable.yk_ctrl_green_indicator, shadowOf(light.getDrawable()).getCreatedFromResId());
	}
}
