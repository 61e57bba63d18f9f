/*
 * Tests the smart-TV content grid on the first tab of WifiSmartMainActivity. It covers paging in
 * more items by pulling up, the end-of-list and download-failure toasts, a rebuilt tab view that
 * keeps its items, and tapping an item to push it to a TV. Before each test a local cloud server
 * starts and a saved TV at the loopback address goes into the "ykan_ctrl" preferences. The
 * activity is then built, and the test waits for the first 21 items. Loading happens on other
 * threads, so waitFor both advances the main looper and sleeps in real time, failing after eight
 * seconds.
 */
package com.zalsatec.ykds.ctrl.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.ykds.ctrl.ui.widget.viewpager.PullToRefreshGridView;
import com.zalsatec.ykds.ctrl.wifi.smarttv.WifiDetailsContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import tv.TvListener;

@RunWith(RobolectricTestRunner.class)
public class SmartTvTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CloudServer cloud;
	private PullToRefreshGridView ptr;
	private GridView gv;

	@Before
	public void openFirstTab() throws Exception {
		cloud = CloudServer.startOnFreePort(app);
		// The TV is saved before the activity is built so its screens find it at start.
		app.getSharedPreferences("ykan_ctrl", 0).edit()
				.putString("wifi_device", "{\"name\":\"客厅电视\",\"ip\":\"127.0.0.1\"}").commit();
		WifiSmartMainActivity act = Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get();
		// "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the fragment at
		// position 0.
		ptr = (PullToRefreshGridView) act.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.wifi_pager + ":0").getView().findViewById(R.id.gv);
		gv = ptr.getRefreshableView();
		waitFor(() -> gv.getCount() == 21);
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Real-time deadline of 8000 ms, since the loading threads run on the wall clock.
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idleFor runs main-looper tasks due within 20 ms of the shadow clock. The sleep then
			// gives the loading threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	private void pullUp() {
		// A drag of eleven events: DOWN at y=300, nine MOVEs rising 20 px each, then UP at
		// y=300-20*10=100, all one millisecond apart.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 100, 300 - 20 * i, 0));
		}
	}

	@Test
	public void pullingUpAppendsPagesUntilTheShortLastOne() throws Exception {
		assertEquals("电影1", ((WifiDetailsContent) gv.getItemAtPosition(0)).getTitle());
		ImageView picture = (ImageView) gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_src);
		// Checked at position 0: the item's picture shows the default drawable.
		assertEquals(R.drawable.yk_ctrl_wifi_content_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
		pullUp();
		// Pages hold 21 items, so two pulls give 42 and then 45. The third page's 3 items make it
		// short.
		waitFor(() -> gv.getCount() == 42);
		assertEquals("电影22", ((WifiDetailsContent) gv.getItemAtPosition(21)).getTitle());
		pullUp();
		waitFor(() -> gv.getCount() == 45);
		int toasts = ShadowToast.shownToastCount();
		pullUp();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		// the end is told again on the next pull: the pull is not left refreshing
		pullUp();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(45, gv.getCount());
		// the tab's view made again shows the loaded pages
		FragmentManager fm = ((FragmentActivity) ptr.getContext()).getSupportFragmentManager();
		Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.wifi_pager + ":0");
		// Detaching and reattaching rebuilds the tab's view. That brings one more end-of-list
		// toast, and the new grid still holds all 45 items.
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
		assertEquals(45, ((PullToRefreshGridView) tab.getView().findViewById(R.id.gv)).getRefreshableView().getCount());
	}

	@Test
	public void aPageTheCloudDoesNotGiveSaysSoAndKeepsTheList() throws Exception {
		// With the server down, the next page fails and the 21 items already shown stay.
		cloud.stop();
		pullUp();
		waitFor(() -> "数据下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, gv.getCount());
	}

	@Test
	public void tappingAnItemPushesItToTheTv() throws Exception {
		TvListener tv = new TvListener(0);
		// The TV port comes from this key, so the push reaches the listener.
		YKanDataUtils.setKeyValue(app, "wifi_tv_port", String.valueOf(tv.getPort()));
		gv.performItemClick(null, 1, 1);
		waitFor(() -> "推送成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject pushed = tv.received().get(0);
		assertEquals(KeyEvent.KEYEVENT_PUSH_MSG, pushed.get("keycode").getAsInt());
		// The tap at position 1 pushes that item's package and video id as a JSON string.
		assertEquals("{\"pkg\":\"tv.video\",\"vid\":\"m2\"}", pushed.get("keyvalue").getAsString());
		// With the listener stopped, pushing item 0 fails and only the first push is received.
		tv.stop();
		gv.performItemClick(null, 0, 0);
		waitFor(() -> "sorry,推送失败.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, tv.received().size());
	}
}
