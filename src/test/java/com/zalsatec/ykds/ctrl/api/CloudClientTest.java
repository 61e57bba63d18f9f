/*
 * Runs YkanCtrlImpl and the download helpers against a local CloudServer that is started on a free
 * port before each test and stopped after it. The tests cover fetching remotes by codeset,
 * downloading a key table that ControlData can read, reading model parameters, and how each call
 * reacts once the server is down.
 */
package com.zalsatec.ykds.ctrl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.exception.YkanException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CloudServer cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void twoCodesetIdsGiveBothRemotes() throws Exception {
		// Both values of the zip argument must yield the same two remotes from the comma-separated
		// ids.
		for (int zip = 0; zip <= 1; zip++) {
			List<RemoteControl> rcs = new YkanCtrlImpl(app).getRemoteControls("1001,1003", zip);
			assertEquals(2, rcs.size());
			assertEquals("2", rcs.get(0).getRcSBType());
			assertEquals("L-4", RemoteControlUtil.getModel(rcs.get(1)));
		}
		// An unknown codeset gives an empty list rather than an exception.
		assertTrue(new YkanCtrlImpl(app).getRemoteControls("999", 0).isEmpty());
	}

	@Test
	public void downloadedTableIsReadByControlData() throws Exception {
		RemoteControl rc = new YkanCtrlImpl(app).getRemoteControls("1001", 0).get(0);
		// The remote is stored first, because the downloaded table is kept under the rcId that
		// storage assigns.
		RemoteControl stored = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		assertTrue(RemoteControlUtil.downLoadRemoteControlData(stored, stored.getRcId(), app));
		ControlData data = new ControlData(app);
		data.initData(stored);
		assertEquals("电源", data.getKeyName().get("power"));
		// The inner decode turns the stored code into a RemoteControlData, and the outer overload
		// turns that back into the raw pattern text.
		assertTrue(RemoteControlUtil.decode(RemoteControlUtil.decode(stored, data.getData().get("power"))).startsWith("1,38000,342,171,"));
	}

	@Test
	public void standardModelParamsAreKeptPerBrand() {
		HashMap<String, List<ModelParams>> map = new YkanCtrlImpl(app)
				.getModelParams(YkanSDKManager.getInstance().getAppParams().getAppId(), "11");
		// The parameters listed for type 11 are narrowed to the standard models, and exactly one
		// is expected.
		List<ModelParams> standard = ShowModelUtils.getStandardModel(app, ShowModelUtils.getModelParams("11", map));
		assertEquals(1, standard.size());
		assertTrue(new YkanCtrlImpl(app).getModelParams("x", "99").isEmpty());
	}

	@Test
	public void anUnreachableCloudIsAnError() {
		// Stopping the server before any call shows three behaviours: the remote fetch throws
		// YkanException, the download reports false, and the model query returns an empty map.
		cloud.stop();
		try {
			new YkanCtrlImpl(app).getRemoteControls("1001", 0);
			fail();
		} catch (YkanException expected) {
		}
		RemoteControl rc = new RemoteControl();
		rc.setCodeset("1001");
		assertFalse(RemoteControlUtil.downLoadRemoteControlData(rc, "1", app));
		assertTrue(new YkanCtrlImpl(app).getModelParams("x", "11").isEmpty());
	}
}
