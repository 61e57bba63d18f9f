package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 网页控件：WebView 上方叠一条加载进度条，加载完隐藏。
 */
public class CustWebView extends FrameLayout {

	private final WebView mWebView;
	private final ProgressBar mBar;

	public CustWebView(Context context) {
		this(context, null);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mBar.setMax(100);
		addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mBar.setProgress(newProgress);
				mBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
			}
		});
	}

	/** 进度条高度，像素 */
	public void setBarHeight(int height) {
		mBar.getLayoutParams().height = height;
		mBar.requestLayout();
	}

	public void setJavaScriptEnabled(boolean enabled) {
		mWebView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		mWebView.getSettings().setCacheMode(mode);
	}

	public void setWebViewClient(WebViewClient client) {
		mWebView.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public void clearCache(boolean includeDiskFiles) {
		mWebView.clearCache(includeDiskFiles);
	}

	public void clearHistory() {
		mWebView.clearHistory();
	}

	public WebView getWebView() {
		return mWebView;
	}
}
