/*
 * Robolectric tests against the test application context. They cover action and stay-time counting
 * in the statistics store, the wake-up dialog's two states, the screen that shows an opened link,
 * and the emptiness and int-list helpers of Utility.
 */
package com.sellavia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.sellavia.live.activity.OpenWebActivity;
import com.sellavia.live.controls.WakeUpDialog;
import com.sellavia.live.statistics.StasActionNumber;
import com.sellavia.live.statistics.StasStayTime;
import com.sellavia.live.statistics.StasUtils;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void actionsAreCountedPerName() {
		// Two direct counts of "open" follow.
		StasActionNumber number = new StasActionNumber(ctx);
		number.staticAction("open");
		number.staticAction("open");
		// StasManager joins module and action with an underscore, so action "app_end" under module
		// "app" is stored as "app_app_end". A name never counted reads back as 0.
		StasManager.addActionLog(StasContants.MODULE_APP, "app_end", "exit");
		StasUtils utils = new StasUtils(ctx);
		assertEquals(2, (int) utils.getActionNumber("open"));
		assertEquals(1, (int) utils.getActionNumber("app_app_end"));
		assertEquals(0, (int) utils.getActionNumber("never"));
		// The assertion expects the stay time of "open" after one setActionStayTime to equal its
		// count of 2 plus one interval: 2 + 5000 = 5002.
		utils.setActionStayTime("open");
		assertEquals(2 + StasContants.STAS_TIME_INTERVAL, (int) utils.getActionStayTime("open"));
	}

	@Test
	public void stayTimeGrowsOnEveryTickWhileTheScreenIsInFront() throws Exception {
		// Clears the static singleton by reflection and empties the shared action set, so earlier
		// tests leave no names or ticks behind.
		Field single = StasStayTime.class.getDeclaredField("stayTime");
		single.setAccessible(true);
		single.set(null, null); // the singleton keeps the first test's context
		StasStayTime.actions.clear();
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		Utility.onResume(activity);
		// Advances the main looper by three intervals, 15000 ms, while the screen is resumed,
		// giving three ticks for its name.
		ShadowLooper.idleMainLooper(3 * StasContants.STAS_TIME_INTERVAL, TimeUnit.MILLISECONDS);
		Utility.onPause(activity);
		// One more interval after onPause must add nothing, so the total stays 3 × 5000 = 15000.
		ShadowLooper.idleMainLooper(StasContants.STAS_TIME_INTERVAL, TimeUnit.MILLISECONDS);
		StasStayTime.instance(ctx).stop();
		// The counted name is the simple class name of a plain Activity, "Activity".
		assertEquals(3 * StasContants.STAS_TIME_INTERVAL, (int) new StasUtils(ctx).getActionStayTime("Activity"));
	}

	@Test
	public void wakeUpDialogWaitsThenFinishes() {
		// The dialog opens with the waiting group visible and the finish group gone; WakeUpFinish
		// swaps the two.
		WakeUpDialog dialog = new WakeUpDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		dialog.show();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.wait_ll).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.finish_ll).getVisibility());
		dialog.WakeUpFinish();
		assertEquals(View.GONE, dialog.findViewById(R.id.wait_ll).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.finish_ll).getVisibility());
	}

	@Test
	public void openWebShowsTheViewedLink() {
		// A VIEW intent carrying a custom-scheme link; the screen must show the link text
		// unchanged.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("remotemaster://share/irs/1/tv"));
		OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class, view).setup().get();
		assertEquals("remotemaster://share/irs/1/tv", ((TextView) activity.findViewById(R.id.showText)).getText().toString());
	}

	@Test
	public void emptinessCoversNullTextAndCollections() {
		assertTrue(Utility.isEmpty(null));
		assertTrue(Utility.isEmpty(""));
		assertTrue(Utility.isEmpty(new ArrayList<String>()));
		assertTrue(!Utility.isEmpty(" "));
		// Round trip: the space after the first comma is trimmed when parsing, so the rejoined
		// text has none.
		assertEquals("38,1,2", Utility.int2Str(Utility.String2Int("38, 1,2")));
	}
}
