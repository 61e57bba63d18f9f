package com.zalsatec.ykds.ctrl.ui.widget.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧边栏布局：第一个子 View 是侧边栏，第二个是内容。打开时内容右移侧边栏的宽度，露出侧边栏。
 * 状态一变，监听者在下一轮消息里被告知一次（相当于滑动结束），监听者在回调里再调
 * openSidebar/closeSidebar 不会再引起通知。
 */
public class AnimationLayout extends ViewGroup {

	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		/** 侧边栏打开时触摸了内容；返回 true 表示这次触摸已处理 */
		boolean onContentTouchedWhenOpening();
	}

	/** 侧边栏占宽度的比例 */
	private static final float SIDEBAR_RATIO = 0.8f;

	private Listener mListener;
	private boolean mOpened = false;
	private boolean mNotifiedOpened = false;
	private boolean mTouchTaken = false;

	private final Runnable mNotify = new Runnable() {
		@Override
		public void run() {
			if (mOpened == mNotifiedOpened || mListener == null) {
				return;
			}
			mNotifiedOpened = mOpened;
			if (mOpened) {
				mListener.onSidebarOpened();
			} else {
				mListener.onSidebarClosed();
			}
		}
	};

	public AnimationLayout(Context context) {
		this(context, null);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getSidebar().setVisibility(View.GONE);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	public void openSidebar() {
		setOpened(true);
	}

	public void closeSidebar() {
		setOpened(false);
	}

	private void setOpened(boolean opened) {
		if (mOpened == opened) {
			return;
		}
		mOpened = opened;
		getSidebar().setVisibility(opened ? View.VISIBLE : View.GONE);
		requestLayout();
		post(mNotify);
	}

	private View getSidebar() {
		return getChildAt(0);
	}

	private View getContent() {
		return getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getSidebar().measure(MeasureSpec.makeMeasureSpec((int) (width * SIDEBAR_RATIO), MeasureSpec.EXACTLY), h);
		getContent().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View sidebar = getSidebar();
		sidebar.layout(0, 0, sidebar.getMeasuredWidth(), sidebar.getMeasuredHeight());
		int offset = mOpened ? sidebar.getMeasuredWidth() : 0;
		View content = getContent();
		content.layout(offset, 0, offset + content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 打开时按下内容区，交给监听者；它处理了，这次触摸到抬起都由这里吃掉，不算点击
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchTaken = mOpened && mListener != null && ev.getX() >= getContent().getLeft()
					&& mListener.onContentTouchedWhenOpening();
		}
		return mTouchTaken;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mTouchTaken || super.onTouchEvent(ev);
	}
}
