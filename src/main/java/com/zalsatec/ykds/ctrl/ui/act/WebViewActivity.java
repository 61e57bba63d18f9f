/*
 * Hosts one AdsWebViewFragment that fills the content area, reuses the restored instance after
 * recreation, and sends Back to the page history before closing.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;

import com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment;

/**
 * 网页界面：整屏放 AdsWebViewFragment。附加数据 AdsWebViewFragment.PARAMS_URL 是地址，
 * HIDE_HEADER 是页头标题（没有就不显示页头）。返回键先退网页历史。
 */
public class WebViewActivity extends RotationFragmentActivity {

	public static final String HIDE_HEADER = AdsWebViewFragment.HIDE_HEADER;

	private AdsWebViewFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			mFragment = new AdsWebViewFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
		} else {
			// Looks up the restored fragment instead of adding a second one, so onBackPressed
			// still has a fragment to ask.
			mFragment = (AdsWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when webViewcanBack returns false.
		if (!mFragment.webViewcanBack()) {
			super.onBackPressed();
		}
	}
}
