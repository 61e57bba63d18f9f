/*
 * Copies the "url" extra to the key the web view fragment reads. This runs before super.onCreate
 * so that the parent sees the copied value.
 */
package com.sellavia.live.activity;

import android.os.Bundle;

import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment;

/**
 * 商店网页：地址在附加数据 "url"，标题在 WebViewActivity.HIDE_HEADER。
 */
public class GuessingActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(AdsWebViewFragment.PARAMS_URL, getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
