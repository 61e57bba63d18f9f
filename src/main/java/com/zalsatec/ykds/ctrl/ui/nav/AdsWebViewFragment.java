/*
 * Shows a web page in a CustWebView under an optional header whose left button serves both as web
 * back and as the sidebar toggle. The URL and header text come from the constructor or, when
 * empty, from the activity intent extras PARAMS_URL and HIDE_HEADER. The counter i tracks how far
 * the user has navigated in the page; the handler's CHANGEIMG case swaps the header icon between a
 * settings icon at depth zero and an arrow otherwise. A broadcast receiver, registered in
 * onCreateView and removed in onDestroyView, reacts to headset plug status by setting volume and
 * showing or hiding InterMenuView's wake-up list. The same handler also runs the wake-up prompt
 * steps through its FINISH and GONE cases.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.fragment.InterMenuView;
import com.sellavia.live.utils.ScmUtility;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.ctrl.ui.widget.sidebar.AnimationLayout;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class AdsWebViewFragment extends Fragment implements View.OnClickListener, AnimationLayout.Listener {
	private String TAG = AdsWebViewFragment.class.getName();
	public static final String PARAMS_URL = "webview_url";
	public static final String HIDE_HEADER = "hideHeader";
	private CustWebView mWebView;
	private String url, headContent;
	private InterMenuView interMenuView;
	private Activity mActivity;
	private RelativeLayout rl_act_top;
	private Button top_left;
	protected AnimationLayout mLayout;
	private boolean sideIsOpening = false;
	
	public AdsWebViewFragment() {
		
	}
	
	/**
	 * When Android recreates the fragment it uses the no-argument constructor, so both fields
	 * start null and onCreate falls back to the intent extras.
	 */
	public AdsWebViewFragment(String url, String headContent) {
		this();
		this.url = url;
		this.headContent = headContent;
		Logger.i(TAG, "url:" + url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// A URL passed to the constructor wins; the intent extra is read only when that URL is
		// null or empty.
		if (Utility.isEmpty(url))
			url = getActivity().getIntent().getStringExtra(PARAMS_URL);
		if (Utility.isEmpty(headContent))
			headContent = getActivity().getIntent().getStringExtra(HIDE_HEADER);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_fragment_ads_webview"),
				container, false);
		initTop(view);
		initView(view);
		mCheckBroadcastReceiver = new CheckBroadcastReceiver();
		// Registered here and unregistered in onDestroyView. The receiver's constructor reads
		// interMenuView, so initTop must run first.
		mActivity.registerReceiver(mCheckBroadcastReceiver, new IntentFilter("com.zalsatec.ykds.headset_plug"));
		return view;
	}
	
	private void initTop(View view) {
		mLayout = (AnimationLayout)view.findViewById(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.id, "animation_layout"));
		interMenuView = new InterMenuView(mActivity, view);
		interMenuView.sethomeTitleText(ResourceManager.getIdByName(mActivity.getApplicationContext(),
				ResourceManager.string, "setting"));
		interMenuView.setHandler(mHandler);
		rl_act_top = (RelativeLayout)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
				"rl_act_top"));
		// The header is shown first, and the branch below then hides it when there is no header
		// text.
		rl_act_top.setVisibility(View.VISIBLE);
		if (!Utility.isEmpty(headContent)) {
			rl_act_top.setVisibility(View.VISIBLE);
			((TextView)rl_act_top.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "top_center")))
					.setText(headContent);
			((Button)rl_act_top.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "top_left")))
					.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
							"yk_ctrl_item_menu"));
			// The header-related controls and listeners are set up only when header text exists,
			// so without it top_left stays null and mLayout has no listener.
			top_left = (Button)rl_act_top.findViewById(ResourceManager
					.getIdByName(mActivity, ResourceManager.id, "top_left"));
			top_left.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
					"main_setting_icon"));
			top_left.setVisibility(View.VISIBLE);
			top_left.setOnClickListener(this);
			mLayout.setListener(this);
			mLayout.setOnClickListener(this);
		} else {
			rl_act_top.setVisibility(View.GONE);
		}
	}
	
	private void initView(View view) {
		
		mWebView = (CustWebView)view
				.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "webview"));
		mWebView.setBarHeight(10);
		mWebView.setClickable(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setJavaScriptEnabled(true);
		mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
				
				Logger.i("xyl", "urlStr地址为：" + urlStr);
				// The "http" prefix also matches https links; returning false lets the WebView
				// load the page itself.
				if (urlStr.startsWith("http") || urlStr.startsWith("taobao")) {
					// i counts in-page navigations: up on each load the WebView makes, down on each
					// goBack. For example, two link loads and one back leave i at 1, so the arrow
					// icon stays.
					i++;
					mHandler.sendEmptyMessage(CHANGEIMG);
					
					return false;
					
				} else {
					// Non-http links are handed to whatever app handles their scheme
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					} catch (Exception e) {
						// Starting the intent throws when no app handles the scheme; the error is
						// only logged and the link is still treated as handled.
						Logger.e(TAG, "error:" + e.getMessage());
					}
					// Returning true stops the WebView from trying to load the non-http link.
					return true;
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The SslErrorHandler is passed along, so whether the page continues loading is up
				// to that dialog code.
				ScmUtility.createSSLDialog(mActivity, handler, error);
			}
		});
		// With no URL from either source, nothing is loaded.
		if (!Utility.isEmpty(url))
			mWebView.loadUrl(url);
	}
	
	// Goes back in the web history if possible; returns whether it did
	public boolean webViewcanBack() {
		boolean flag = true;
		if (mWebView.getWebView().canGoBack()) {
			// i is lowered before CHANGEIMG is handled, so the icon reflects the new depth; for
			// example, from i = 1 one back step gives 0 and the settings icon returns.
			i--;
			mHandler.sendEmptyMessage(CHANGEIMG);
			mWebView.getWebView().goBack();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	
	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	
	@Override
	public void onDestroyView() {
		// Mirrors the registration in onCreateView, so each created view registers and unregisters
		// exactly once.
		mActivity.unregisterReceiver(mCheckBroadcastReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		
		Logger.d(TAG, "id:" + v.getId());
		switch (v.getId()) {
		case R.id.top_left:
			// When the page can go back, the tap is used only for that and the sidebar is left
			// alone.
			if (webViewcanBack())
				return;
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				// Opening the sidebar also broadcasts a request with hide = true.
				Intent intent = new Intent("com.sellavia.live.hidemediaplay");
				intent.putExtra("hide", true);
				mActivity.sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			sideIsOpening = !sideIsOpening;
			break;
		case R.id.animation_layout:
			if (sideIsOpening)
				mLayout.closeSidebar();
			// The flag is flipped on every tap of the layout, whether or not a close was issued.
			sideIsOpening = !sideIsOpening;
			break;
		}
	}
	
	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		sideIsOpening = true;
	}
	
	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
	}
	
	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}
	
	/**
	 * Navigation depth in the WebView; zero means the settings icon is shown.
	 */
	private int i = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case FINISH:
				interMenuView.WakeUpFinish();
				// FINISH shows the finished state, then GONE hides the prompt 1000 ms later.
				mHandler.sendEmptyMessageDelayed(GONE, 1000);
				break;
			case GONE:
				interMenuView.goneWakeUpPrompt();
				break;
			case CHANGEIMG:
				Logger.e(TAG, "i:" + i);
				// Without header text top_left is never assigned, so icon changes are skipped.
				if (top_left == null) {
					break;
				}
				if (i == 0) {
					top_left.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
							"main_setting_icon"));
				} else {
					top_left.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
							"yk_ctrl_arrows"));
				}
				break;
			}
		}
	};
	
	/**
	 * mHandler is handed to interMenuView in initTop; within this class only GONE and CHANGEIMG
	 * are sent.
	 */
	public static final int FINISH = 3;
	public static final int GONE = 4;
	public static final int CHANGEIMG = 1;
	
	public class CheckBroadcastReceiver extends BroadcastReceiver {
		public CheckBroadcastReceiver() {
			// Runs when the receiver is built in onCreateView, so the wake-up list appears at once
			// if DriverAudioTwo.CONN_STATUS is already true.
			if (DriverAudioTwo.CONN_STATUS) {
				interMenuView.setWakeUpVisibility(true);// 显示唤醒列表
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(mActivity.getApplicationContext(), "ykan_ctrl");// 获取音量设置
			// A missing extra reads as 0; a positive value restores the strength stored through
			// CtrlDataUtils, while zero or below hides the wake-up list whatever CONN_STATUS is.
			int flag = intent.getIntExtra("headset_plug_status", 0);
			Logger.e(TAG, "flag: " + flag);
			if (flag > 0) {
				AudioUtil.setSystemVolume(context, ctrlDataUtils.getStrength());// 设置音量
				if (DriverAudioTwo.CONN_STATUS) {
					interMenuView.setWakeUpVisibility(true);// 显示唤醒列表
				}
			} else {
				interMenuView.setWakeUpVisibility(false);// 隐藏唤醒列表
			}
		}
	}
}
