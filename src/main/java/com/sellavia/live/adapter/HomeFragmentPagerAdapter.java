/*
 * Pages the stored operator's channel line-up, one category per page. The pager's first
 * startUpdate starts a background fetch for the provider name, and the result is handed back on
 * the main thread. On success the categories replace the empty list, and both the pager and the
 * observers added through addPagesObserver are told. On failure or an empty line-up, a toast is
 * shown and the loading dialog is closed through ChannelFragment.pageLoaded. Each page is a
 * ChannelFragment built from its category's channels and this adapter's type.
 */
package com.sellavia.live.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sellavia.live.R;
import com.sellavia.live.fragment.ChannelFragment;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道分类页：存下的运营商在云端的频道表，一类一页。type 1 为编辑模式（点频道即删除）。
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = "HomeFragmentPagerAdapter";

	/** One category of the line-up, as the cloud sends it */
	public static class Category {
		String name;
		ArrayList<String> channels;
	}

	private final int type;
	/**
	 * Empty until a fetch succeeds, so getCount is zero and the pager shows no pages before then.
	 */
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Stops later startUpdate calls from fetching again. It is set even when the fetch fails, so
	 * there is no retry.
	 */
	private boolean loadStarted;
	/**
	 * Kept apart from the adapter's own observers; TabPageIndicator registers here so it can
	 * rebuild its tabs.
	 */
	private final DataSetObservable pagesObservable = new DataSetObservable();

	public HomeFragmentPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		this.type = type;
	}

	/** Told once the pages are known */
	public void addPagesObserver(DataSetObserver observer) {
		pagesObservable.registerObserver(observer);
	}

	/** The pager's first update gives the context the line-up is fetched with. */
	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
		if (!loadStarted) {
			loadStarted = true;
			load(container.getContext());
		}
	}

	private void load(final Context context) {
		// Bound to the main looper so the worker thread can post the result back to the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(TAG) {
			@Override
			public void run() {
				List<Category> lineup = null;
				try {
					// The provider name is URL-encoded as UTF-8, so spaces and non-ASCII names
					// survive in the query. When no operator is stored, the query carries an empty
					// value.
					lineup = JsonUtil.parseObjecta(YkanCtrlImpl.httpGet(context, "lineup?provider="
							+ URLEncoder.encode(YKanDataUtils.getProvider(context), "UTF-8")),
							new TypeToken<List<Category>>() {}.getType());
				} catch (IOException e) {
					// A failed request leaves lineup null, and loaded treats null as a failure.
					Logger.e(TAG, "lineup: " + e);
				}
				// Copied into a final variable so the posted Runnable can capture it.
				final List<Category> got = lineup;
				main.post(new Runnable() {
					@Override
					public void run() {
						loaded(context, got);
					}
				});
			}
		}.start();
	}

	private void loaded(Context context, List<Category> lineup) {
		if (lineup == null || lineup.isEmpty()) {
			// no page will load: the loading dialog is closed here instead
			Toast.makeText(context, R.string.channel_lineup_failed, Toast.LENGTH_SHORT).show();
			ChannelFragment.pageLoaded(context);
			return;
		}
		categories = lineup;
		// notifyDataSetChanged updates the pager, and the separate observable then lets the tab
		// strip rebuild from the new titles.
		notifyDataSetChanged();
		pagesObservable.notifyChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return ChannelFragment.newInstance(categories.get(position).channels, type);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).name;
	}
}
