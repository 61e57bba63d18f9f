/*
 * Drives WifiConfigActivity's set-up button while the shadow WifiManager reports a connection to
 * HomeNet, which joinHomeNet sets before each test. startSetUp types the password, clicks add and
 * idles the main looper so the onboarding result is delivered. Tests then read the stored key
 * values, the password WifiConfigManager saved and the next started activity. The cases cover a
 * first set-up, a repeat from the menu, a screen destroyed before the result arrives, and no
 * network.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiConfigActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void joinHomeNet() {
		// A fresh WifiInfo has no SSID until one is set; the no-network test installs such an info
		// unchanged.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
	}

	private WifiConfigActivity startSetUp(Intent intent, String password) {
		WifiConfigActivity a = Robolectric.buildActivity(WifiConfigActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.wifipwd)).setText(password);
		a.findViewById(R.id.addwifi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void setUpOnboardsTheCentreAndGoesOnToDeviceType() {
		WifiConfigActivity a = startSetUp(new Intent(), "pw1");
		assertEquals("HomeNet", ((TextView) a.findViewById(R.id.currentwifi)).getText().toString());
		// Success stores the centre's MAC, connection type "wifi", device code "3" and the
		// password under the SSID.
		String mac = YKanDataUtils.getKeyStrValue(app, "conn_device_addr");
		assertTrue(mac, mac.startsWith("ACCF23"));
		assertEquals("wifi", YKanDataUtils.getKeyStrValue(app, "device_connect_type"));
		assertEquals("3", YKanDataUtils.getKeyStrValue(app, "device_code"));
		assertEquals(SelectDeviceTypeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("pw1", WifiConfigManager.instanceWifiConfigManager(app).getPwdBySSID("HomeNet"));
		// the next visit offers the saved password
		a = Robolectric.buildActivity(WifiConfigActivity.class).setup().get();
		assertEquals("pw1", ((EditText) a.findViewById(R.id.wifipwd)).getText().toString());

		// With fromMenu, the screen finishes after set-up instead of going on to the type screen.
		a = startSetUp(new Intent().putExtra("fromMenu", true), "pw2");
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aScreenLeftDuringSetUpGetsNoLateResult() {
		ActivityController<WifiConfigActivity> c = Robolectric.buildActivity(WifiConfigActivity.class).setup();
		c.get().findViewById(R.id.addwifi).performClick();
		// Destroying before idling delivers the result after the screen is gone; it must neither
		// start a screen nor store a MAC.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		assertEquals("", YKanDataUtils.getKeyStrValue(app, "conn_device_addr"));
	}

	@Test
	public void withoutANetworkSetUpFailsAndStays() {
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(ShadowWifiInfo.newInstance());
		WifiConfigActivity a = startSetUp(new Intent(), "pw1");
		// The expected text comes from toastError for GIZ_SDK_PARAM_INVALID; the screen stays open
		// with wifi_ll hidden.
		assertEquals(GosBaseActivity.toastError(app, GizWifiErrorCode.GIZ_SDK_PARAM_INVALID), ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.wifi_ll).getVisibility());
	}
}
