/*
 * Follows a stored key code through each output driver. The code is written into a remote's table,
 * looked up by ControlData, decoded by RemoteControlUtil and sent by the driver that
 * DeviceDriverManager picks for the connection type. The audio driver must play PCM, the USB
 * dongle must receive bytes, and the broadcast receivers must track plug and permission events.
 * The last test checks the OrdyCompressCrypt code format and its rejections.
 */
package com.zalsatec.ykds.ctrl.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.widget.ImageView;

import com.calvirio.crypt.CryptUtils;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.sellavia.live.Contants;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.receiver.USBBroadcastReceiver;
import com.zalsatec.ykds.sys.utils.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriversTest {

	static final String PATTERN = "1,38000,342,171,21,21,21,64,21,1523";

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void unplug() {
		DriverAudio.CONN_STATUS = false;
		Contants.mTg = null;
	}

	/** A stored remote of the connection type whose table holds the pattern under "power". */
	private RemoteControl storedRemote(String connType) throws IOException {
		RemoteControl rc = new RemoteControl();
		rc.setConnType(connType);
		rc = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		FileWriter w = new FileWriter(ControlData.getFile(app, rc.getRcId()));
		w.write("{\"data\":{\"power\":\"" + new OrdyCompressCrypt().encode(PATTERN) + "\"},\"names\":{\"power\":\"电源\"}}");
		w.close();
		return rc;
	}

	/**
	 * Sends the power key the same way the app does: load the table, let the manager choose the
	 * driver for the remote's connection type, then decode and send.
	 */
	private boolean sendPower(RemoteControl rc) {
		ControlData data = new ControlData(app);
		data.initData(rc);
		Devices driver = DeviceDriverManager.instanceDriverManager().getCurrDeviceDriver(rc);
		return driver.sendCMD(RemoteControlUtil.decode(rc, data.getData().get("power")));
	}

	@Test
	public void storedKeyReachesTheAudioTrackAsPcm() throws IOException {
		final ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Everything written to any AudioTrack is collected, so the whole played stream can be
		// compared byte for byte.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		// The audio driver is marked as connected before sending.
		DriverAudio.CONN_STATUS = true;
		assertTrue(sendPower(storedRemote("audio")));
		byte[] pcm = DriverAudio.toPcm(Utility.String2Int(PATTERN));
		assertArrayEquals(pcm, played.toByteArray());
		// 342 cycles on at 38 kHz = 9 ms = 432 frames of sound, then 171 cycles of silence
		assertTrue(pcm[4 * 431] != 0 || pcm[4 * 431 + 1] != 0);
		assertEquals(0, pcm[4 * 433]);
	}

	@Test
	public void usbReceiverFollowsItsActionsAndTheDongleGetsBytes() throws IOException {
		UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
		Intent granted = new Intent("com.android.hardware.USB_PERMISSION")
				.putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
		// A granted permission broadcast is expected to announce a USB connection with status 1
		// and type usb.
		new USBBroadcastReceiver().onReceive(app, granted);
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(1, sent.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
		assertEquals("usb", sent.getStringExtra(ReceiverContants.HEADSET_PLUG_TYPE));

		assertTrue(sendPower(storedRemote("usb")));
		List<byte[]> written = Contants.mTg.written;
		// The dongle is expected to receive the encoded string without its first two characters,
		// converted to bytes.
		byte[] code = CryptUtils.string2Byte(new OrdyCompressCrypt().encode(PATTERN).substring(2));
		assertArrayEquals(code, written.get(0));
		assertEquals(38, written.get(0)[0]);

		// Detaching clears the dongle and broadcasts status 0 with no type extra.
		new USBBroadcastReceiver().onReceive(app, new Intent("android.hardware.usb.action.USB_DEVICE_DETACHED"));
		assertNull(Contants.mTg);
		sent = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(0, sent.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
		assertFalse(sent.hasExtra(ReceiverContants.HEADSET_PLUG_TYPE));

		// A permission intent without the granted extra also ends in status 0 and leaves the USB
		// driver disconnected.
		new USBBroadcastReceiver().onReceive(app, new Intent("com.android.hardware.USB_PERMISSION"));
		assertEquals(0, shadowOf(app).getBroadcastIntents().get(2).getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
		assertEquals(0, DeviceDriverManager.instanceDriverManager().getDevices("usb").getConnStatus());
	}

	@Test
	public void plugStatusSetsVolumeIndicatorAndConnection() {
		ImageView light = new ImageView(app);
		AudioManager am = app.getSystemService(AudioManager.class);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		DriverAudio.CONN_STATUS = true;
		// Plug status 1 raises music volume to maximum, records audio as the connection type and
		// lights the indicator green.
		new CheckConnBroadcastReceiver(light).onReceive(app, new Intent().putExtra("headset_plug_status", 1));
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("audio", YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
		assertEquals(R.drawable.yk_ctrl_green_indicator, shadowOf(light.getDrawable()).getCreatedFromResId());

		new CheckConnBroadcastReceiver(light).onReceive(app, new Intent());
		// Without a plug status the volume drops to half of maximum by integer division, so 15
		// would become 7.
		assertEquals(max / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.yk_ctrl_indicatordark, shadowOf(light.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void codesRoundTripAndBadCodesAreRefused() {
		String code = new OrdyCompressCrypt().encode(PATTERN);
		assertTrue(code.startsWith("OC26"));
		assertEquals(PATTERN, new OrdyCompressCrypt().decode(code));
		// The plain pattern passes through both decode overloads unchanged, while a string with an
		// unknown prefix decodes to null instead of throwing.
		assertEquals(PATTERN, RemoteControlUtil.decode(RemoteControlUtil.decode(null, PATTERN)));
		assertNull(RemoteControlUtil.decode(RemoteControlUtil.decode(null, "XX26FF")));
		// Unlike the lenient helper above, the codec itself throws IllegalArgumentException for
		// each of these malformed codes.
		for (String bad : new String[] { "XX2601", "OC2", "OC26F", "OC26ZZ", "OC2681" }) {
			try {
				new OrdyCompressCrypt().decode(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		// Encoding also rejects patterns that are too short or hold values it will not accept.
		for (String bad : new String[] { "1,38000", "1,300000,10", "1,38000,40000" }) {
			try {
				new OrdyCompressCrypt().encode(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
