/*
 * Exercises DevicesFragment inside a bare support FragmentActivity, checking the fragment's
 * visible behaviour end to end. Adverts saved in preferences fill four places on screen and open
 * the advert page when touched. A view link naming two codesets imports both remotes from a local
 * cloud server. A scanned QR result from the menu leads to Wi-Fi setup or to an error toast. A
 * Wi-Fi connection broadcast switches the indicator light on and off. The helpers build the host,
 * poll the main looper for asynchronous results, and check each started advert intent in turn.
 */
package com.sellavia.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.activity.CaptureActivity;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.AdsWebViewActivity;
import com.zalsatec.ykds.ctrl.ui.act.WifiConfigActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.ctrl.utils.AdsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.CloudServer;

/** DevicesFragment has no host activity in this program: it runs in a plain support FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

	/**
	 * File URL of a drawable from the source tree, used as the picture of two adverts; the first
	 * test expects the bitmap loaded from it to be 24 pixels wide.
	 */
	static final String PNG = "file://" + new File("src/main/res/drawable/yk_ctrl_green_indicator.png").getAbsolutePath();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs the activity through create, start and resume. executePendingTransactions then
	 * makes the commit take effect at once, so the fragment's views can be found as soon as this
	 * returns.
	 */
	private static Activity host(Intent intent) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DevicesFragment()).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
	 * round so that posted callbacks run. The final assertTrue fails the test if the condition
	 * never became true.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/**
	 * getNextStartedActivity takes intents off a queue, so consecutive calls check the started
	 * activities in the order they were launched. The advert title travels under the HIDE_HEADER
	 * key.
	 */
	private void assertOpensAds(String title, String url) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AdsWebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(title, started.getStringExtra(AdsWebViewActivity.HIDE_HEADER));
		assertEquals(url, started.getStringExtra(AdsWebViewActivity.URL_PARAM));
	}

	@Test
	public void storedAdsShowInTheirFourPlacesAndOpenTheirPages() throws Exception {
		// The single quotes are turned into double quotes to make valid JSON. Keys 1, 3, 4 and 5
		// feed the link grid, the centre image, the footer web view and the more label. Only the
		// first two entries carry a picture.
		YKanDataUtils.setKeyValue(app, AdsUtil.ADS_LINK, ("{'1':[{'title':'商城','ad_pic':'" + PNG
				+ "','linkurl':'http://127.0.0.1/top'}],'3':[{'title':'活动','ad_pic':'" + PNG
				+ "','linkurl':'http://127.0.0.1/centre'}],'4':[{'title':'推荐','linkurl':'http://127.0.0.1/footer'}],"
				+ "'5':[{'title':'全部','linkurl':'http://127.0.0.1/more'}]}").replace('\'', '"'));
		Activity a = host(new Intent());
		GridView links = (GridView) a.findViewById(R.id.gv_link);
		final ImageView centre = (ImageView) a.findViewById(R.id.iv_ad);
		WebView footer = ((CustWebView) a.findViewById(R.id.webview)).getWebView();
		TextView more = (TextView) a.findViewById(R.id.tv_more);
		// The footer's parent is checked, because the web view sits inside a CustWebView whose own
		// visibility is what gets toggled.
		for (View v : new View[] { links, centre, (View) footer.getParent(), more }) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		View link = links.getAdapter().getView(0, null, links);
		assertEquals("商城", ((TextView) link.findViewById(R.id.ads_name)).getText().toString());
		// The centre picture is loaded asynchronously from the file URL, so the test waits until a
		// bitmap has been set.
		await(() -> centre.getDrawable() instanceof BitmapDrawable);
		assertEquals(24, ((BitmapDrawable) centre.getDrawable()).getBitmap().getWidth());
		assertEquals("http://127.0.0.1/footer", shadowOf(footer).getLastLoadedUrl());
		assertEquals("更多", more.getText().toString());

		links.performItemClick(link, 0, 0);
		assertOpensAds("商城", "http://127.0.0.1/top");
		centre.performClick();
		assertOpensAds("活动", "http://127.0.0.1/centre");
		// A true result means the client handles the link itself. Instead of loading in place, it
		// opens the advert page with the footer's title and the link that was followed.
		assertTrue(shadowOf(footer).getWebViewClient().shouldOverrideUrlLoading(footer, "http://127.0.0.1/footer/2"));
		assertOpensAds("推荐", "http://127.0.0.1/footer/2");
		more.performClick();
		assertOpensAds("全部", "http://127.0.0.1/more");
	}

	@Test
	public void withNoAdsStoredAllFourStayHidden() {
		// With nothing stored under the advert key, all four places are expected to be GONE.
		Activity a = host(new Intent());
		for (int id : new int[] { R.id.gv_link, R.id.iv_ad, R.id.webview, R.id.tv_more }) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
	}

	@Test
	public void viewLinkWithTwoCodesetsImportsBothRemotes() throws Exception {
		CloudServer cloud = CloudServer.startOnFreePort(app);
		try {
			// The path pairs each codeset with a name: 1001 with TV, and 1002 with the set-top-box
			// name.
			Activity a = host(new Intent(Intent.ACTION_VIEW,
					Uri.parse("remotemaster://ir-share.example/irs/1001/TV/1002/机顶盒")));
			final GridView devices = (GridView) a.findViewById(R.id.gv);
			// The import finishes asynchronously; the test treats three grid items as the sign
			// that it is done.
			await(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 3);
		} finally {
			cloud.stop();
		}
		List<RemoteControl> stored = new BusinessRemoteControl(app).getRemoteControlList(null);
		assertEquals(2, stored.size());
		for (RemoteControl rc : stored) {
			// a name other than the cloud's is kept (lowercased); the cloud's own name gets the model
			assertEquals("1001".equals(rc.getCodeset() + "") ? "tv" : "机顶盒ST-2", rc.getRcName());
			assertEquals("audio", rc.getConnType());
			// Every imported remote must have its key table saved as <rcId>.bin in the files
			// directory.
			assertTrue(new File(app.getFilesDir(), rc.getRcId() + ".bin").isFile());
		}
		// The progress dialog shown during the import must be dismissed once it ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scannedYkcOpensWifiConfigFromTheMenu() {
		Activity a = host(new Intent());
		a.findViewById(R.id.top_right).performClick();
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A URL result from the scanner starts Wi-Fi setup, flagged as coming from the menu.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://ir-share.example/ykc"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WifiConfigActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("fromMenu", false));

		// Text that is not a recognised remote QR code produces the error toast instead; idle lets
		// the toast be posted.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("错误的遥控器二维码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiConnectBroadcastTurnsTheIndicatorOnAndOff() {
		Activity a = host(new Intent());
		ImageView light = (ImageView) a.findViewById(R.id.iv_indicatorLight);
		assertEquals(R.drawable.yk_ctrl_indicatordark, shadowOf(light.getDrawable()).getCreatedFromResId());
		// Broadcast delivery goes through the main looper, so each send is followed by idle before
		// the drawable is checked.
		app.sendBroadcast(new Intent("com.sellavia.live.wifi_connect_state").putExtra("connStatus", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.yk_ctrl_green_indicator, shadowOf(light.getDrawable()).getCreatedFromResId());
		app.sendBroadcast(new Intent("com.sellavia.live.wifi_connect_state").putExtra("connStatus", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.yk_ctrl_indicatordark, shadowOf(light.getDrawable()).getCreatedFromResId());
	}
}
