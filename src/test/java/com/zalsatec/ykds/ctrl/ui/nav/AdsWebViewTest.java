/*
 * Drives the web-view screens under Robolectric. It covers the ads page with and without a titled
 * header and a top-left button that first goes back through page history, then opens and closes a
 * side menu. It also covers a headset-plug broadcast that shows a wake-up row, which plays the
 * dongle's wake-up tone. The remaining tests check that GuessingActivity and
 * UiUtility.forwardWebViewAct open the same page, and that the SSL-error dialog hands its answer
 * to the handler. The helpers start an activity from an intent, reach the WebView inside
 * CustWebView, and check the loaded URL and header. Tests idle the main looper after clicks and
 * broadcasts, because the screens post their work to it.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.activity.GuessingActivity;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.ui.act.AdsWebViewActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.UiUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsWebViewTest {

	/**
	 * Only compared with what the shadow WebView records. LINK stands for a link followed from the
	 * first page.
	 */
	static final String URL = "http://127.0.0.1/ads", LINK = "http://127.0.0.1/ads/2";

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void unplug() {
		// Static, so without this reset a connected state would leak into the next test.
		DriverAudioTwo.CONN_STATUS = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass points any intent at cls, so an intent captured from forwardWebViewAct and a
		// fresh one both launch the class asked for.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private Activity startAds(String title) {
		// HIDE_HEADER carries the title. With null the header is hidden, as the first test checks.
		return start(AdsWebViewActivity.class, new Intent().putExtra(AdsWebViewActivity.URL_PARAM, URL)
				.putExtra(AdsWebViewActivity.HIDE_HEADER, title));
	}

	private static WebView web(Activity a) {
		return ((CustWebView) a.findViewById(R.id.webview)).getWebView();
	}

	private static void assertPage(Activity a, String title) {
		assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_act_top).getVisibility());
		assertEquals(title, ((TextView) a.findViewById(R.id.top_center)).getText().toString());
	}

	private static boolean menuOpen(Activity a) {
		// The menu counts as open when the first child of animation_layout is visible.
		return ((ViewGroup) a.findViewById(R.id.animation_layout)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loadsTheUrlWithHeaderOnlyWhenTitled() {
		assertPage(startAds("广告"), "广告");
		Activity untitled = startAds(null);
		assertEquals(URL, shadowOf(web(untitled)).getLastLoadedUrl());
		assertEquals(View.GONE, untitled.findViewById(R.id.rl_act_top).getVisibility());
	}

	@Test
	public void topLeftGoesBackThroughLinksThenTogglesTheMenu() {
		Activity a = startAds("广告");
		WebView wv = web(a);
		ShadowWebView sw = shadowOf(wv);
		// false means the WebView loads LINK itself rather than handing it off.
		assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(wv, LINK));
		sw.pushEntryToHistory(URL); // the pages the WebView then shows
		sw.pushEntryToHistory(LINK);
		idle();
		View left = a.findViewById(R.id.top_left);
		// With two pages of history the button shows the back arrow.
		assertEquals(R.drawable.yk_ctrl_arrows, shadowOf(left.getBackground()).getCreatedFromResId());

		// The first click goes back once, leaves the menu closed, and switches the icon to the
		// settings icon.
		left.performClick();
		idle();
		assertEquals(1, sw.getGoBackInvocations());
		assertFalse(menuOpen(a));
		assertEquals(R.drawable.main_setting_icon, shadowOf(left.getBackground()).getCreatedFromResId());

		// From then on, clicks open and close the menu. Opening it first broadcasts the
		// hidemediaplay action.
		left.performClick();
		idle();
		assertTrue(menuOpen(a));
		assertEquals("com.sellavia.live.hidemediaplay", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals("设置", ((TextView) a.findViewById(R.id.menu_title)).getText().toString());
		left.performClick();
		idle();
		assertFalse(menuOpen(a));
		left.performClick();
		idle();
		assertTrue(menuOpen(a));

		// other schemes go to the app that handles them, not into the page
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(wv, "tel:10086"));
		// The scheme URL becomes the data of the activity started for it.
		assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void headsetPlugShowsTheWakeUpRowAndItsTapWakesTheDongle() {
		Activity a = startAds("广告");
		View row = a.findViewById(R.id.menu_wakeup);
		// Set before the broadcast. A plug status of 1 then shows the wake-up row, and 0 at the
		// end hides it again.
		DriverAudioTwo.CONN_STATUS = true;
		app.sendBroadcast(new Intent("com.zalsatec.ykds.headset_plug").putExtra("headset_plug_status", 1));
		idle();
		assertEquals(View.VISIBLE, row.getVisibility());

		// Held in an array so the listener lambda can add to it.
		final int[] played = { 0 };
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
		row.performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The click plays exactly the PCM of WAKE_UP, and does so before any idling.
		assertEquals(DriverAudioTwo.toPcm(DriverAudioTwo.WAKE_UP).length, played[0]);
		idle();
		// After idling, the dialog shows its finish area and then dismisses itself within a
		// further second.
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.finish_ll).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(prompt.isShowing());

		app.sendBroadcast(new Intent("com.zalsatec.ykds.headset_plug").putExtra("headset_plug_status", 0));
		idle();
		assertEquals(View.GONE, row.getVisibility());
	}

	@Test
	public void guessingAndForwardWebViewActOpenTheSamePage() {
		// GuessingActivity takes its title from WebViewActivity.HIDE_HEADER, and uses the
		// "topShow" and "url" extras.
		assertPage(start(GuessingActivity.class, new Intent().putExtra(WebViewActivity.HIDE_HEADER, "商店")
				.putExtra("topShow", true).putExtra("url", URL)), "商店");
		// The intent this starts is captured and relaunched through start(), so the page check
		// runs on a real WebViewActivity.
		UiUtility.forwardWebViewAct(app, "帮助", URL);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertPage(start(WebViewActivity.class, started), "帮助");
	}

	@Test
	public void sslErrorAsksAndTheAnswerGoesToTheHandler() {
		Activity a = startAds("广告");
		final StringBuilder answers = new StringBuilder();
		// Records each call in order, so the final string shows which answer reached the handler
		// each time.
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() { answers.append("proceed "); }
			public void cancel() { answers.append("cancel"); }
		};
		// Called with a null error. The positive button must call proceed() and the negative one
		// cancel().
		shadowOf(web(a)).getWebViewClient().onReceivedSslError(web(a), handler, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(web(a)).getWebViewClient().onReceivedSslError(web(a), handler, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("proceed cancel", answers.toString());
	}
}
