/*
 * Adds no behaviour to WebViewActivity; it only re-exports the two extra names under its own
 * constants, both taken from AdsWebViewFragment.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment;

/**
 * 广告网页：附加数据 URL_PARAM 是地址，HIDE_HEADER 是页头标题。
 */
public class AdsWebViewActivity extends WebViewActivity {

	public static final String URL_PARAM = AdsWebViewFragment.PARAMS_URL;
	public static final String HIDE_HEADER = WebViewActivity.HIDE_HEADER;
}
