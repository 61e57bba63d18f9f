/*
 * Builds the content categories from two parallel resource arrays, ids and names, then shows one
 * page per category in a ViewPager with the category name as the page title.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.ui.act.RotationFragmentActivity;
import com.zalsatec.ykds.ctrl.wifi.smarttv.WifiContentFragment;
import com.zalsatec.ykds.ctrl.wifi.smarttv.WifiContentStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能电视的精彩内容：每个内容分类一页 WifiContentFragment，左右滑动切换，页标题是分类名
 */
public class WifiSmartMainActivity extends RotationFragmentActivity {

	/** 不限定电视上的应用 */
	private static final int TV_APPID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_wifi_smart_main);
		// Final so the adapter below can read it; it is filled before the adapter is set and is
		// not changed after.
		final List<WifiContentStyle> styles = new ArrayList<WifiContentStyle>();
		int[] cids = getResources().getIntArray(R.array.yk_ctrl_wifi_style_cids);
		String[] names = getResources().getStringArray(R.array.yk_ctrl_wifi_style_names);
		// Loops over cids, so names must have at least as many entries; any extra names are
		// ignored.
		for (int i = 0; i < cids.length; i++) {
			styles.add(new WifiContentStyle(cids[i], names[i]));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.wifi_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only when it has no fragment for the position
				// yet, so each page's fragment is made once and then reused.
				return new WifiContentFragment(styles.get(position), TV_APPID);
			}

			@Override
			public int getCount() {
				return styles.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return styles.get(position).getName();
			}
		});
	}
}
