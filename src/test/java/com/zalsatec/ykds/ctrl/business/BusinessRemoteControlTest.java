/*
 * Checks that stored remotes and saved settings keep their values. BusinessRemoteControl should
 * insert, list, filter, update and delete remotes, and a fresh store instance must see the same
 * rows. The YKanDataUtils and CtrlDataUtils helpers must read back what was written to shared
 * preferences.
 */
package com.zalsatec.ykds.ctrl.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessRemoteControlTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds an unsaved remote with version 3 and the single key power, so the key list can be
	 * checked after a round trip.
	 */
	private static RemoteControl remote(String name, String connType) {
		RemoteControl rc = new RemoteControl();
		rc.setRcName(name);
		rc.setConnType(connType);
		rc.setVersion(3);
		rc.setKeys(new ArrayList<String>(java.util.Arrays.asList("power")));
		return rc;
	}

	@Test
	public void remotesRoundTrip() {
		BusinessRemoteControl store = new BusinessRemoteControl(ctx);
		// Insert returns the stored copy carrying the newly assigned rcId, which the later lookups
		// rely on.
		RemoteControl tv = store.insertRemoteControl(remote("tv", "audio"), "", true);
		RemoteControl fan = store.insertRemoteControl(remote("fan", "wifi"), "", true);
		assertNotEquals(tv.getRcId(), fan.getRcId());
		// A new store instance is used here to show the rows are persisted, not held in the first
		// instance.
		List<RemoteControl> all = new BusinessRemoteControl(ctx).getRemoteControlList(null);
		assertEquals(2, all.size());
		// Passing a connection type filters the list, while null returns every remote.
		assertEquals(1, store.getRemoteControlList("wifi").size());
		assertEquals("power", ((List<?>) store.getRemoteControl(tv.getRcId()).getKeys()).get(0));

		fan.setDeviceAddr("AC:CF:23:00:00:01");
		store.updateRemoteControlByID(fan);
		assertEquals("AC:CF:23:00:00:01", store.getRemoteControl(fan.getRcId()).getDeviceAddr());
		store.deleteRemoteControlByRcID(tv.getRcId());
		assertNull(store.getRemoteControl(tv.getRcId()));
		assertEquals(1, store.getRemoteControlList(null).size());
	}

	@Test
	public void storesKeepTheirValues() {
		YKanDataUtils.setKeyValue(ctx, "device_connect_type", "audio");
		YKanDataUtils.stroedeviceId("7", ctx);
		Operators op = new com.google.gson.Gson().fromJson("{\"name\":\"CCTV\"}", Operators.class);
		YKanDataUtils.provider(ctx, op);
		assertEquals("audio", YKanDataUtils.getKeyStrValue(ctx, "device_connect_type"));
		assertEquals("7", YKanDataUtils.getdeviceId(ctx));
		assertEquals("CCTV", YKanDataUtils.getProvider(ctx));
		// Setting a null provider clears it, and the getter then returns an empty string rather
		// than null.
		YKanDataUtils.provider(ctx, null);
		assertEquals("", YKanDataUtils.getProvider(ctx));

		assertNull(CtrlDataUtils.getWifiDevice(ctx));
		// The values are written straight into the ykan_ctrl preferences with commit, so they are
		// on disk before the readers run.
		ctx.getSharedPreferences("ykan_ctrl", 0).edit().putInt("strength", 80)
				.putString("wifi_device", "{\"name\":\"TV\",\"ip\":\"127.0.0.1\"}").commit();
		assertEquals(80, new CtrlDataUtils(ctx, "ykan_ctrl").getStrength());
		WifiDevice tv = CtrlDataUtils.getWifiDevice(ctx);
		assertEquals("TV", tv.getName());
		assertEquals("127.0.0.1", tv.getIp());
	}
}
