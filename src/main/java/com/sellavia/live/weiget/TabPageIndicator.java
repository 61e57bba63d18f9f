/*
 * Keeps a horizontal strip of text tabs in step with a ViewPager. setViewPager takes over the
 * pager's page-change listener and builds the tabs. notifyDataSetChanged rebuilds them from the
 * adapter's titles and reselects the current page. For HomeFragmentPagerAdapter, it also registers
 * with the adapter's own observable so the tabs are rebuilt once the pages are known.
 */
package com.sellavia.live.weiget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavia.live.adapter.HomeFragmentPagerAdapter;

/**
 * 一页一个标签（页标题）；点标签切到那一页，翻页时选中对应标签
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabs;
	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		// A HorizontalScrollView takes a single child; this row is that child, and it scrolls when
		// it is wider than the view.
		addView(tabs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Replaces any listener set before, since the pager keeps only one this way.
		pager.setOnPageChangeListener(this);
		// support-v4 r7 keeps PagerAdapter's observers package-private; this adapter fills its pages later
		if (pager.getAdapter() instanceof HomeFragmentPagerAdapter) {
			((HomeFragmentPagerAdapter) pager.getAdapter()).addPagesObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}
		// Builds the tabs at once too, for adapters whose pages are already there.
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's page titles */
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 10 dp in pixels: 20 px at density 2.0.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(pad, pad, pad, pad);
			// Each tab's listener captures its own copy of the index.
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		// The new views start unselected, so the pager's current page is marked again after each
		// rebuild.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			// The selected tab is blue and the rest are grey.
			tab.setTextColor(i == position ? 0xff1e88e5 : 0xff555555);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
