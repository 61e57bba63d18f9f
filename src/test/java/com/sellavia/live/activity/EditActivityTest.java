/*
 * Robolectric tests of the channel editing screen against the local CloudServer. With an area and
 * a known provider stored, the screen loads category tabs and channel grids. A channel removed
 * from a grid is listed on the add screen and, once picked there, is back at the front of its grid
 * after pause and resume. With neither stored, the screen shows the default city, no tabs and a
 * failure toast.
 */
package com.sellavia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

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

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 s), running main-looper tasks each time until
	 * the condition holds. It returns quietly on timeout, so callers assert the condition again.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static GridView page(EditActivity act, int i) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, and that tag is how the page is found here.
		ViewGroup view = (ViewGroup) act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.edit_pager + ":" + i).getView();
		return (GridView) view.getChildAt(0); // support r7 wraps a page's view in a frame
	}

	@Test
	public void tabsPerCategoryAndRemovedChannelComesBack() throws Exception {
		// Provider and area are stored before the screen is built, so they are present when it
		// loads.
		YKanDataUtils.provider(app, new Gson().fromJson("{\"name\":\"天威视讯\"}", Operators.class));
		YKanDataUtils.setKeyValue(app, "area", "{\"areaName\":\"南山区\"}");
		ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class).setup();
		final EditActivity act = c.get();
		waitFor(() -> !act.mDialog.isShowing());
		assertFalse(act.mDialog.isShowing());
		// The title is the area name and the provider name separated by two spaces.
		assertEquals("南山区  天威视讯", ((TextView) act.findViewById(R.id.channel_title)).getText().toString());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) act.findViewById(R.id.edit_page_indicator)).getChildAt(0);
		// Three category tabs are expected for this provider; clicking the third selects pager
		// page 2.
		assertEquals(3, tabs.getChildCount());
		assertEquals("卫视", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) act.findViewById(R.id.edit_pager)).getCurrentItem());

		GridView grid = page(act, 0);
		// Clicking the first channel removes it, so the grid shrinks to 2 and CCTV-2 moves to the
		// front.
		grid.performItemClick(null, 0, 0);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("CCTV-2", grid.getAdapter().getItem(0));

		act.findViewById(R.id.program_add).performClick();
		Intent add = shadowOf(act).getNextStartedActivity();
		// The TOPTAB extra tells the add screen which list to serve; Robolectric only records the
		// start, so the screen is built from the captured intent.
		assertEquals("channel", add.getStringExtra("TOPTAB"));
		AddChannelTabActivity addAct = Robolectric.buildActivity(AddChannelTabActivity.class, add).setup().get();
		ListView removed = addAct.getListView();
		assertEquals("CCTV-1", removed.getAdapter().getItem(0));
		removed.performItemClick(null, 0, 0);
		// Picking the removed channel takes it off the removed list.
		assertEquals(0, removed.getAdapter().getCount());

		// After pause and resume, the first grid again starts with CCTV-1.
		c.pause().resume();
		assertEquals("CCTV-1", page(act, 0).getAdapter().getItem(0));
	}

	@Test
	public void noAreaAndUnknownProviderClosesDialogWithoutTabs() throws Exception {
		final EditActivity act = Robolectric.buildActivity(EditActivity.class).setup().get();
		// Without a stored area, the title shows the default city even before loading ends.
		assertEquals("深圳市", ((TextView) act.findViewById(R.id.channel_title)).getText().toString());
		waitFor(() -> !act.mDialog.isShowing());
		assertFalse(act.mDialog.isShowing());
		// An unknown provider leaves the tab strip empty and shows the lineup-failed toast.
		assertEquals(0, ((ViewGroup) ((ViewGroup) act.findViewById(R.id.edit_page_indicator)).getChildAt(0)).getChildCount());
		assertEquals(app.getString(R.string.channel_lineup_failed), ShadowToast.getTextOfLatestToast());
	}
}
