/*
 * Supplies the grid as the inner view of the pull-to-refresh base, and tells the base when the
 * grid sits at its top or bottom edge, which decides whether a pull from that end can start.
 */
package com.zalsatec.ykds.ctrl.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉/上拉刷新的 GridView；布局里写的 GridView 属性（列数、间距）交给里面的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// The grid is built from the wrapper's own attributes, so without this it would also take
		// the wrapper's android:id.
		gv.setId(View.NO_ID);
		return gv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView gv = getRefreshableView();
		// && binds tighter than ||, so this is ready when the grid is empty or item 0 is not
		// scrolled past the top padding; with padding 8, a first child at top 8 passes and one at
		// 7 does not.
		return gv.getChildCount() == 0 || gv.getFirstVisiblePosition() == 0 && gv.getChildAt(0).getTop() >= gv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView gv = getRefreshableView();
		ListAdapter adapter = gv.getAdapter();
		int last = gv.getChildCount() - 1;
		// Ready with no adapter or no rows, or when the last item is shown with its bottom inside
		// the bottom padding.
		return adapter == null || last < 0 || gv.getLastVisiblePosition() >= adapter.getCount() - 1
				&& gv.getChildAt(last).getBottom() <= gv.getHeight() - gv.getPaddingBottom();
	}
}
