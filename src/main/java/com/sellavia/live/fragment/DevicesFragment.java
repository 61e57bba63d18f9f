/*
 * Shows the home screen's grid of saved remote controls, an "add device" button, a sidebar menu, a
 * connection-status light and several ad slots. Remote controls arrive from a deep-link intent or
 * a scanned QR code; the code/name pairs parsed from the link are resolved on a worker thread,
 * stored locally, and mHandler then rebuilds the grid on the handler's thread. onResume reloads
 * the grid and registers CheckBroadcastReceiver, which keeps the indicator and connection label
 * current from headset-plug and wifi-state broadcasts; onPause unregisters it. Ad lists are read
 * once in initView and later indexed by the click handlers.
 */
package com.sellavia.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavia.live.R;
import com.sellavia.live.activity.CaptureActivity;
import com.sellavia.live.activity.GuessingActivity;
import com.sellavia.live.adapter.DevicesAdapter;
import com.sellavia.live.cache.AsyncImageLoader;
import com.sellavia.live.cache.ImageCacher;
import com.sellavia.live.utils.BitmapTools;
import com.sellavia.live.utils.ScmUtility;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.adapter.AdsLinkAdpater;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.AdsWebViewActivity;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.act.WifiConfigActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.ctrl.ui.widget.sidebar.AnimationLayout;
import com.zalsatec.ykds.ctrl.utils.AdsUtil;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that also serves as its own click listener and as the sidebar's listener, so all of its
 * buttons and the AnimationLayout route back here.
 */
public class DevicesFragment extends Fragment implements View.OnClickListener, AnimationLayout.Listener {

	/**
	 * Set in onAttach and used as the Context for nearly every call, so any code reached from
	 * onCreateView onward assumes the fragment is attached.
	 */
	private Activity mActivity;
	private String TAG = DevicesFragment.class.getName();
	private BusinessRemoteControl mBRC;
	private DevicesAdapter mDevicesAdapter;
	private NoScrollGridView noScrollGridView;
	private FrameLayout addFl;
	protected AnimationLayout mLayout;
	/**
	 * Rows shown in the device grid; after initData it also holds one appended placeholder row
	 * (see addRemoteControl).
	 */
	private List<RemoteControl> mRemoteControls;
	/**
	 * Tracks whether the sidebar is open; onClick, the sidebar callbacks and
	 * onContentTouchedWhenOpening keep it in step with mLayout.
	 */
	private boolean sideIsOpening = false;
	private ProgressDialogUtils mDialog;
	/**
	 * UPDATE and ERROR are posted by RemoteControlsThread and the QR paths; FINISH and GONE are
	 * public because interMenuView receives this handler in initView.
	 */
	private final int UPDATE = 1;
	private final int ERROR = 2;
	public static final int FINISH = 3;
	public static final int GONE = 4;
	/**
	 * Set true by initData once any stored remote uses the "wifi" connection type, and never
	 * cleared here; CheckBroadcastReceiver requires it before it reports wifi as the active
	 * connection.
	 */
	private boolean checkedWifi = false;
	private Button top_left, top_right;
	private ImageView ivIndicatorLight;
	private TextView tvConnType;
	/**
	 * Connection label shared with CheckBroadcastReceiver, which rewrites it and then shows it in
	 * tvConnType, or hides tvConnType when it is empty.
	 */
	private String conTypeName = "";
	private IYkanCtrl mYanCtrlImpl;
	private ScrollView scrollView;
	private InterMenuView interMenuView;
	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A finished import reloads the grid from the database, then passes -1 to the dialog
			// helper, the same value the ERROR branch passes once work ends.
			case UPDATE:
				initData();
				mDialog.sendMessage(-1);
				break;
			case ERROR:
				mDialog.sendMessage(-1);
				Toast.makeText(mActivity, "错误的遥控器二维码", Toast.LENGTH_LONG).show();
				break;
			// Shows the wake-up finish state, then hides the prompt one second later by posting
			// GONE to this same handler.
			case FINISH:
				interMenuView.WakeUpFinish();
				mHandler.sendEmptyMessageDelayed(GONE, 1000);
				break;
			case GONE:
				interMenuView.goneWakeUpPrompt();
			default:
				break;
			}
		}
	};
	private ImageView iv_ad;
	private CustWebView mCustWebView;
	private NoScrollGridView gvLink;
	private List<Ads> mAdssTop;
	private List<Ads> mAdssCenter;
	private List<Ads> mAdssFooter;
	private List<Ads> mAdssMore;
	private TextView tvMore;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * sw is the full screen width in pixels; w is the screen width minus 10dp and sizes the footer
	 * web view.
	 */
	private int sw, w;
	private AdsLinkAdpater mAdsLinkAdpater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.act_devices, container, false);

		//ScrollView回到顶部
		scrollView = (ScrollView)view.findViewById(R.id.scrollview);
		// Scrolls to y=20, not 0, so the view starts just below its very top.
		scrollView.smoothScrollTo(0, 20);
		
		// Must be computed before initView, because initView may call webViewSetting, which sizes
		// the web view from w.
		w = getResources().getDisplayMetrics().widthPixels
				- Utility.dip2px(mActivity, 10.0F);
		// mBRC and mYanCtrlImpl are created before insetDevice, since the import thread it can
		// start uses both.
		mBRC = new BusinessRemoteControl(mActivity);
		mYanCtrlImpl = new YkanCtrlImpl(mActivity);
		initView(view);
		setListener();
		// Runs after initView, because the import path needs mDialog, which initView creates.
		insetDevice();
		return view;
	}

	/**
	 * Handles the host activity's launch intent: only an ACTION_VIEW intent whose data carries the
	 * full deep-link prefix starts an import. Any other ACTION_VIEW URL gives an empty map, which
	 * posts ERROR.
	 */
	public void insetDevice() {
		Intent i_getvalue = mActivity.getIntent();
		String action = i_getvalue.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			String url = uri.toString();
			Logger.e(TAG, "url:" + url);
			Map<String, String> codes = getWebCodes(url);
			if (!Utility.isEmpty(codes)) {
				mDialog.sendMessage(UPDATE);
				RemoteControlsThread mRemoteControlsThread = new RemoteControlsThread(
						codes);
				mRemoteControlsThread.start();
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}

	/** 截取网页url中的数据 **/
	public Map<String, String> getWebCodes(String scanResult) {
		String startStr1 = "remotemaster://ir-share.example/irs/";
		return getCodes(scanResult, startStr1);
	}

	/** 截取二维码中的数据 **/
	public Map<String, String> getQRCodes(String scanResult) {
		String startStr1 = "ir-share.example/irs/";
		return getCodes(scanResult, startStr1);
	}
	
	/**查看是否是打开简单配网的二维码*/
	public boolean getOpenWifiConfigQRCodes(String scanResult){
		String startStr1 = "/ykc";
		return scanResult.endsWith(startStr1);
	}
	
	/**
	 * Called from initView only when mAdssFooter is non-empty, which the get(0) calls below rely
	 * on.
	 */
	public void webViewSetting(){
		mCustWebView.setBarHeight(10);
		mCustWebView.setClickable(true);
		mCustWebView.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
		mCustWebView.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条
		mCustWebView.setJavaScriptEnabled(true);
		mCustWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mCustWebView.clearCache(true);
		mCustWebView.clearHistory();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCustWebView
				.getLayoutParams();
		// Height is 5.3 times the adjusted width; for example, a 1080px-wide screen at 3x density
		// gives w = 1080 - 30 = 1050 and a height of 5565px.
		params.height = (int) (w * 5.3);
		mCustWebView.setLayoutParams(params);
		mCustWebView.setWebViewClient(new WebViewClient() {// 点击的链接在广告页面中打开
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							final String url) {
						// Returning true stops the embedded view from navigating; every link opens
						// instead in AdsWebViewActivity, titled with the first footer ad.
						Logger.e(TAG, "url地址为：" + url);
						Intent intent = new Intent(mActivity,
								AdsWebViewActivity.class);// 跳转目标Activity
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(AdsWebViewActivity.URL_PARAM, url);
						intent.putExtra(AdsWebViewActivity.HIDE_HEADER,
								mAdssFooter.get(0).getTitle());
						mActivity.startActivity(intent);
						return true;
					}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// SSL errors are handed to a dialog helper together with the handler, so
						// that helper decides whether the load proceeds or is cancelled.
						ScmUtility.createSSLDialog(mActivity
								.getApplicationContext(), handler, error);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// Re-measures with UNSPECIFIED specs once the page has loaded, so the view
						// can take the size of the loaded content.
						int w = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						int h = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						// 重新测量
						mCustWebView.measure(w, h);
					}
				});
		mCustWebView.loadUrl(mAdssFooter.get(0).getLinkurl());
	}

	/**
	 * Splits the path after the first "irs/" into code/name pairs. The cut is found from the first
	 * "irs" in the string, not from startStr, and 4 skips "irs/". For
	 * "ir-share.example/irs/123/tv/456" this gives {123=tv, 456=""}. A key with no following name maps
	 * to "". String.split drops trailing empty parts, so a trailing slash adds no pair.
	 */
	public Map<String, String> splitResult(String result, String startStr) {
		// The search uses the lowercased text passed in by getCodes, so both prefixes reach the
		// same "irs" segment.
		int index = result.indexOf("irs") + 4;
		String[] s = result.substring(index).split("/");
		Map<String, String> codesMap = new HashMap<String, String>();
		for (int i = 0; i < s.length; i = i + 2) {
			if (i + 1 < s.length) {
				codesMap.put(s[i], s[i + 1]);
			} else {
				codesMap.put(s[i], "");
			}

		}
		return codesMap;
	}

	/**
	 * Lowercases the whole scan before matching, so the prefix test ignores case, but the names
	 * stored as values also come out lowercase. Returns an empty map when the text is empty or
	 * lacks startStr, and callers treat that as "not a device code".
	 */
	public Map<String, String> getCodes(String scanResult, String startStr) {
		String s = scanResult.toLowerCase();
		Map<String, String> codesMap = new HashMap<String, String>();
		if (Utility.isEmpty(s)) {
			return codesMap;
		}
		if (s.contains(startStr)) {
			codesMap = splitResult(s, startStr);
			return codesMap;
		}
		return codesMap;
	}

	/**
	 * Runs the network lookup and database inserts off the handler's thread, then reports back
	 * only through mHandler with UPDATE or ERROR.
	 */
	class RemoteControlsThread extends Thread {
		Map<String, String> codes;

		public RemoteControlsThread(Map<String, String> codes) {
			super();
			this.codes = codes;
		}

		@Override
		public void run() {
			super.run();
			try {
				String cid = "";
				// Joins the code keys with commas; for example, keys 123 and 456 give "123,456,"
				// and the trim below leaves "123,456". HashMap gives no fixed key order. Callers
				// start this thread only with a non-empty map; an empty one would make substring
				// throw, which the catch turns into ERROR.
				Iterator iterator = codes.keySet().iterator();
				while (iterator.hasNext()) {
					cid += iterator.next() + ",";
				}
				cid = cid.substring(0, cid.length() - 1);
				Logger.e(TAG, "cid:" + cid);
				List<RemoteControl> mRemoteControls = mYanCtrlImpl
						.getRemoteControls(cid, 1);//获取遥控器列表

				// An empty server result counts as an error, just like an exception; only a
				// non-empty list stores anything and refreshes the grid.
				if (!Utility.isEmpty(mRemoteControls)) {
					int size = mRemoteControls.size();
					Logger.e(TAG, "codes:" + codes + "  size:" + size);
					for (int i = 0; i < size; i++) {
						RemoteControl _rc = mRemoteControls.get(i);
						setRemoteControlParmsAndInsertSQL(_rc, codes);
					}
					mHandler.sendEmptyMessage(UPDATE);
				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
			} catch (Exception e) {
				Logger.e(TAG, "e:" + e);
				mHandler.sendEmptyMessage(ERROR);
			}

		}

	}

	/**
	 * Renames, stores and prepares one server remote. The scanned name for its codeset is used
	 * unless it is empty or equals the server name, in which case the server name plus the model
	 * is used. For example, codes {123=tv} with codeset 123 and server name "box" gives "tv";
	 * codes {123=""} gives "box" followed by the model.
	 */
	public void setRemoteControlParmsAndInsertSQL(RemoteControl _rc,
			Map<String, String> codes) {
		_rc.setRcNameCH(_rc.getRcName());
		String localName = codes.get(_rc.getCodeset() + "");//获取扫码返回的遥控器名称
				
		String serName = _rc.getRcNameCH() + RemoteControlUtil.getModel(_rc);
		if (Utility.isEmpty(localName) || localName.equals(_rc.getRcNameCH())) {
			_rc.setRcName(serName);
		} else {
			_rc.setRcName(localName);
		}
		Logger.e(TAG, "name:" + _rc.getRcName());
		_rc.setSource("Y");
		// Every imported remote is stored with the "audio" connection type, and its interval time
		// is looked up for that type.
		String connectType = "audio";
		_rc.setConnType(connectType);
		_rc.setIntervalTime(DeviceDriverManager.instanceDriverManager()
				.getIntervalTimeByConnectType(connectType));
		_rc.setDeviceAddr("");

		// Data is downloaded only when the insert returned a non-empty local id, and never for
		// version 2 remotes.
		RemoteControl control = mBRC.insertRemoteControl(_rc, "", true);
		// 下载遥控器数据，写入.bin文件
		String localRemoteControlId = control.getRcId();
		if (!Utility.isEmpty(localRemoteControlId)) {
			if (control.getVersion() != 2)
				RemoteControlUtil.downLoadRemoteControlData(control,
						localRemoteControlId, mActivity);
		}
		// Fetches the model parameters for this remote's enterid and saves the standardised set;
		// an empty map from the server skips this step without error.
		String enterid = ShowModelUtils.getenterid(control);

		AppParams mAppParams = YkanSDKManager.getInstance().getAppParams();
		HashMap<String, List<ModelParams>> mModelParamsMap = mYanCtrlImpl
				.getModelParams(mAppParams.getAppId(), enterid);
		if (!Utility.isEmpty(mModelParamsMap)) {
			List<ModelParams> mModelParams = ShowModelUtils.getModelParams(
					enterid, mModelParamsMap);
			mModelParams = ShowModelUtils.getStandardModel(mActivity,
					mModelParams);
			ShowModelUtils.setModelParams(mActivity, enterid, mModelParams);
		}

	}

	/**
	 * Must run after initView, because it dereferences the views that initView looks up.
	 */
	private void setListener() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		addFl.setOnClickListener(this);
		mLayout.setListener(this);
		mLayout.setOnClickListener(this);
		iv_ad.setOnClickListener(this);
		gvLink.setOnItemClickListener(mItemClickListener);
		tvMore.setOnClickListener(this);

	}

	/**
	 * Looks views up by name through ResourceManager, builds interMenuView and the progress
	 * dialog, then reads the four ad lists and shows only the slots that have data.
	 */
	private void initView(View view) {


		gvLink = (NoScrollGridView) view.findViewById(ResourceManager
				.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.id, "gv_link"));
		mLayout = (AnimationLayout) view.findViewById(ResourceManager
				.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.id, "animation_layout"));
		ivIndicatorLight = (ImageView) view.findViewById(ResourceManager
				.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.id, "iv_indicatorLight"));
		noScrollGridView = (NoScrollGridView) view.findViewById(ResourceManager
				.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.id, "gv"));
		top_left = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id,
				"top_left"));
		top_right = (Button) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id,
				"top_right"));
		addFl = (FrameLayout) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id,
				"add_fl"));
		top_left
				.setBackgroundResource(ResourceManager.getIdByName(mActivity
						.getApplicationContext(), ResourceManager.drawable,
						"main_setting_icon"));
		top_right
				.setBackgroundResource(ResourceManager.getIdByName(mActivity
						.getApplicationContext(), ResourceManager.drawable,
						"white_barcode"));
		top_right.setText("");

		// interMenuView gets mHandler here, which is how FINISH and GONE messages reach
		// handleMessage.
		interMenuView = new InterMenuView(mActivity, view);
		interMenuView.sethomeTitleText(ResourceManager.getIdByName(mActivity
				.getApplicationContext(), ResourceManager.string, "setting"));
		interMenuView.setHandler(mHandler);
		mDialog = new ProgressDialogUtils(mActivity, mActivity.getResources()
				.getString(R.string.inserting_device));
		tvConnType = (TextView) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id,
				"conntype"));

		iv_ad = (ImageView) view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id, "iv_ad"));
		mCustWebView = (CustWebView) view.findViewById(ResourceManager
				.getIdByName(mActivity.getApplicationContext(),
						ResourceManager.id, "webview"));
		tvMore = (TextView)view.findViewById(ResourceManager.getIdByName(
				mActivity.getApplicationContext(), ResourceManager.id, "tv_more"));
		asyncImageLoader = new AsyncImageLoader(mActivity);
		sw = mActivity.getResources().getDisplayMetrics().widthPixels;
		
		// The ad lists are read once here; the click handlers later index into them, and each
		// click target is visible only when its list is non-empty.
		mAdssTop = getAdssTop();
		mAdssCenter = getAdssCenter();
		mAdssFooter = getAdssFooter();
		mAdssMore = getAdssMore();
		
		Logger.e(TAG, "mAdss:" + mAdssTop);
		if (!Utility.isEmpty(mAdssTop)) {
			mAdsLinkAdpater = new AdsLinkAdpater(mActivity,mAdssTop);
			gvLink.setAdapter(mAdsLinkAdpater);
			gvLink.setVisibility(View.VISIBLE);
		} else {
			gvLink.setVisibility(View.GONE);
		}
		
		if (!Utility.isEmpty(mAdssCenter)) {
			setImage(iv_ad, mAdssCenter.get(0).getAd_pic());
			iv_ad.setVisibility(View.VISIBLE);
		} else {
			iv_ad.setVisibility(View.GONE);
		}
		
		if (!Utility.isEmpty(mAdssFooter)) {
			mCustWebView.setVisibility(View.VISIBLE);
			webViewSetting();
		} else {
			mCustWebView.setVisibility(View.GONE);
		}
		
		if (!Utility.isEmpty(mAdssMore)) {
			tvMore.setVisibility(View.VISIBLE);
		} else {
			tvMore.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads the image asynchronously; the callback casts to BitmapDrawable, so other Drawable
	 * types are not expected here.
	 */
	public void setImage(final ImageView iv,String url) {
		asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Channel, url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String tag) {
						Logger.e(TAG, "imageDrawable:" + imageDrawable);
						if (!Utility.isEmpty(imageDrawable)) {
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;
							Bitmap bitmap = bd.getBitmap();
							if (!Utility.isEmpty(bitmap)) {
								Bitmap bp = BitmapTools.resizeImage(bitmap,
										bitmap.getWidth(), bitmap.getHeight());
								// Stretches the view to the screen width and keeps the bitmap's
								// aspect ratio; for example, a 600x300 bitmap with sw = 1080 gives
								// a minimum height of 1080 * 300 / 600 = 540.
								iv.setMinimumWidth(sw);
								iv.setMinimumHeight(sw * bitmap.getHeight()
										/ bitmap.getWidth());
								Drawable drawable = new BitmapDrawable(bp);
								iv.setImageDrawable(drawable);
							}
						}
					}
				});
	}

	/**
	 * Each ad getter re-reads the ad map and picks one slot by key: "1" top links, "3" centre
	 * image, "4" footer page, "5" more link. Each returns null when the map is empty or the key is
	 * missing.
	 */
	public List<Ads> getAdssTop() {
		AdsUtil mAdsUtil = new AdsUtil(mActivity);
		HashMap<String, List<Ads>> mAdsMap = mAdsUtil.getAdsLink();
		List<Ads> mAdss = null;
		if (!Utility.isEmpty(mAdsMap)) {
			mAdss = mAdsMap.get("1");
		}
		return mAdss;
	}
	
	public List<Ads> getAdssCenter() {
		AdsUtil mAdsUtil = new AdsUtil(mActivity);
		HashMap<String, List<Ads>> mAdsMap = mAdsUtil.getAdsLink();
		List<Ads> mAdss = null;
		if (!Utility.isEmpty(mAdsMap)) {
			mAdss = mAdsMap.get("3");
		}
		return mAdss;
	}
	
	public List<Ads> getAdssMore() {
		AdsUtil mAdsUtil = new AdsUtil(mActivity);
		HashMap<String, List<Ads>> mAdsMap = mAdsUtil.getAdsLink();
		List<Ads> mAdss = null;
		if (!Utility.isEmpty(mAdsMap)) {
			mAdss = mAdsMap.get("5");
		}
		return mAdss;
	}

	public List<Ads> getAdssFooter() {
		AdsUtil mAdsUtil = new AdsUtil(mActivity);
		HashMap<String, List<Ads>> mAdsMap = mAdsUtil.getAdsLink();
		List<Ads> mAdss = null;
		if (!Utility.isEmpty(mAdsMap)) {
			mAdss = mAdsMap.get("4");
		}
		return mAdss;
	}

	/**
	 * Rebuilds the device grid from all locally stored remotes; called from onResume and after an
	 * import. With any remotes it uses two columns and hides the add button; with none it hides
	 * the grid and shows the add button.
	 */
	public void initData() {
		//查找本地所有的遥控器
		mRemoteControls = mBRC.getRemoteControlList(null);
		//设备>0
		if (!Utility.isEmpty(mRemoteControls)) {
			//遥控器存在，查看里面是否有网络设备，有就检测网络是否能正常连接到服务器
			for (int i = 0; i < mRemoteControls.size(); i++) {
				// Only the first wifi remote matters: it sets checkedWifi and binds wifi devices
				// once, then the loop stops.
				if (("wifi").equals(mRemoteControls.get(i).getConnType())) {
					checkedWifi = true;
					Logger.e(TAG, "checkedWifi:" + checkedWifi);
					WifiConfigManager.instanceWifiConfigManager(
							mActivity.getApplicationContext()).boundDevices();
					break;
				}
			}
			// Appended after the wifi scan, so the placeholder never affects checkedWifi.
			addRemoteControl();
			//重新加载设备和一行放几个
			noScrollGridView.setNumColumns(2);
			//隐藏 添加按钮
			addFl.setVisibility(View.GONE);
			//显示设备列表
			noScrollGridView.setVisibility(View.VISIBLE);
			//设备适配器，把设备图标都显示到界面上
			mDevicesAdapter = new DevicesAdapter(mActivity, mRemoteControls);
			noScrollGridView.setAdapter(mDevicesAdapter);
			
		//设备0
		} else {
			noScrollGridView.setNumColumns(1);
			noScrollGridView.setVisibility(View.GONE);
			addFl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds a placeholder row with type "-1" at the end of the list, so it always comes last in the
	 * grid.
	 */
	private void addRemoteControl() {
		//往设备列表里多添加一个设备，作为可以去使用手机遥控器的条目
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType("-1");
		rc.setRcName(getResources().getString(
				ResourceManager.getIdByName(mActivity
						.getApplicationContext(), ResourceManager.string,
						"use_phone_control_device")));
		rc.setRcNameCH(getResources().getString(
				ResourceManager.getIdByName(mActivity
						.getApplicationContext(), ResourceManager.string,
						"add_ir")));
		mRemoteControls.add(rc);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 is the one used by the scan button in onClick. A device code is tried
		// first, then the wifi-setup suffix; anything else, or a device code that yields no pairs,
		// posts ERROR. A null result intent is ignored.
		switch (requestCode) {
		case 8:
			if (!Utility.isEmpty(data)) {
				String scanResult = data.getExtras().getString("result");
				Logger.e(TAG, "scanResult:" + scanResult);
				
				//查看是否是设备二维码
				Map<String, String> codes = getQRCodes(scanResult);
				if (!Utility.isEmpty(codes)) {
					mDialog.sendMessage(UPDATE);
					RemoteControlsThread mRemoteControlsThread = new RemoteControlsThread(
							codes);
					mRemoteControlsThread.start();
					
				//查看是否是WIFI配网二维码	
				}else if (getOpenWifiConfigQRCodes(scanResult)) {
					Intent intent = new Intent(mActivity, WifiConfigActivity.class);
					intent.putExtra("fromMenu", true);
					mActivity.startActivity(intent);
					
				//二维码都不是	
				}else {
					mHandler.sendEmptyMessage(ERROR);
				}
			}
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		// initData runs before the receiver is built, so checkedWifi is already current when the
		// receiver's constructor uses it.
		initData();
		interMenuView.updateData();
		// A new receiver is built on every resume, and its constructor sets the indicator and
		// label at once from the current driver state.
		mCheckBroadcastReceiver = new CheckBroadcastReceiver(mActivity,
				ivIndicatorLight);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalsatec.ykds.headset_plug");
		intentFilter.addAction("com.sellavia.live.wifi_connect_state");
		mActivity.registerReceiver(mCheckBroadcastReceiver, intentFilter);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// fragment is resumed.
		mActivity.unregisterReceiver(mCheckBroadcastReceiver);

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

	@Override
	public void onClick(View v) {
		Logger.d(TAG, "id:" + v.getId());
		switch (v.getId()) {
		case R.id.top_left:// 侧边栏
			// Opening the sidebar also broadcasts a request for media playback to hide; closing it
			// sends nothing. The flag flips either way.
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent intent = new Intent(
						"com.sellavia.live.hidemediaplay");
				intent.putExtra("hide", true);
				mActivity.sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			sideIsOpening = !sideIsOpening;
			break;
		case R.id.animation_layout:// 点击移动页面使侧边栏消失
			if (sideIsOpening) {
				mLayout.closeSidebar();
			}
			sideIsOpening = false;
			break;
		case R.id.add_fl://添加设备
			createDevice();
			break;
		case R.id.iv_ad:
			// Reachable only when the centre ad is visible, which happens only when mAdssCenter is
			// non-empty.
			Ads mAds = mAdssCenter.get(0);
			String url = mAds.getLinkurl();
			String title = mAds.getTitle();
			Logger.e(TAG, "url:" + url);
			// When the link is recognised by UiUtility.istaobao and that app's package is
			// installed, the text before "://" is swapped for that app's scheme and the link opens
			// in the app. Otherwise it opens in AdsWebViewActivity with the ad title.
			if (UiUtility.istaobao(url)
					&& Utility.isAppInstalled(mActivity, "com.taobao.taobao")) {
				Logger.e("Taobao", "have taobao");
				url = url.replace(url.split("://")[0], "taobao");
				mActivity
						.startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(url)));
			} else {
				Intent intent = new Intent(mActivity, AdsWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(WebViewActivity.HIDE_HEADER, title);
				intent.putExtra(AdsWebViewActivity.URL_PARAM, url);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.tv_more:// 更多
			// tvMore is visible only when mAdssMore is non-empty, so get(0) is backed by
			// initView's check.
			Ads mAdsMore = mAdssMore.get(0);
			String urlMore = mAdsMore.getLinkurl();
			String titlelMore = mAdsMore.getTitle();
			Logger.e(TAG, "url:" + urlMore);
			if (UiUtility.istaobao(urlMore)
					&& Utility.isAppInstalled(mActivity, "com.taobao.taobao")) {
				Logger.e("Taobao", "have taobao");
				urlMore = urlMore.replace(urlMore.split("://")[0], "taobao");
				mActivity
						.startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(urlMore)));
			} else {
				Intent intent = new Intent(mActivity, AdsWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(WebViewActivity.HIDE_HEADER, titlelMore);
				intent.putExtra(AdsWebViewActivity.URL_PARAM, urlMore);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.top_right:// 扫描二维码
			Intent cIntent = new Intent(mActivity, CaptureActivity.class);
			startActivityForResult(cIntent, 8);
			break;
		}

	}

	/**
	 * The connected audio driver decides where to go; DriverAudio is checked before
	 * DriverAudioTwo. Either one stores its connection type and device code "3" before opening
	 * SelectDeviceTypeActivity; with neither connected, the user goes to DriverActivity.
	 */
	private void createDevice() {
		Intent intent = new Intent();
		if (DriverAudio.CONN_STATUS) {
			intent.setClass(mActivity, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(mActivity,
					"device_connect_type",
					"audio");
			YKanDataUtils.setKeyValue(mActivity, "device_code",
					"3");
		} else if (DriverAudioTwo.CONN_STATUS) {
			intent.setClass(mActivity, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(mActivity,
					"device_connect_type",
					"audiotwo");
			YKanDataUtils.setKeyValue(mActivity, "device_code",
					"3");
		} else {
			intent.setClass(mActivity, DriverActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Does nothing when no shop URL is stored; otherwise it opens the URL in the same way as the
	 * ad links, with a default header title when no name is stored.
	 */
	public void gotoShop(View view) {
		String shopurl = YKanDataUtils.getKeyStrValue(
				mActivity.getApplicationContext(), Shop.BAPP_URL);
		Logger.e(TAG, "shopurl:" + shopurl);
		if (!Utility.isEmpty(shopurl)) {
			String bAppName = YKanDataUtils.getKeyStrValue(
					mActivity.getApplicationContext(), Shop.BAPP_NAME);
			if (Utility.isEmpty(bAppName)) {
				bAppName = "商业信息";
			}
			if (UiUtility.istaobao(shopurl)
					&& Utility.isAppInstalled(mActivity, "com.taobao.taobao")) {
				Logger.e("Taobao", "have taobao");
				shopurl = shopurl.replace(shopurl.split("://")[0], "taobao");
				this.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse(shopurl)));
			} else {
				Intent intent = new Intent(mActivity.getApplicationContext(),
						GuessingActivity.class);
				intent.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
				intent.putExtra("topShow", true);
				intent.putExtra("url", shopurl);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Drives the connection indicator and label. It writes to the enclosing fragment's
	 * conTypeName, tvConnType and interMenuView, so it is valid only while those views exist.
	 */
	public class CheckBroadcastReceiver extends BroadcastReceiver {

		private ImageView mIv;
		private Context ctx;
		private DeviceDriverManager mDriverManager;

		public CheckBroadcastReceiver(Context context, ImageView mIv) {
			this.mIv = mIv;
			this.ctx = context;
			mDriverManager = DeviceDriverManager.instanceDriverManager();
			// Sets the initial state in priority order: audio driver two (which also shows the
			// wake-up option), audio driver one, wifi (needs checkedWifi, a network and a wifi
			// driver), built-in IR on a non-UEI device, and otherwise a dark light with no label.
			if (DriverAudioTwo.CONN_STATUS) {
				// 音频二期

				conTypeName = ctx.getResources().getString(R.string.ykk2);
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				interMenuView.setWakeUpVisibility(true);

			} else if (DriverAudio.CONN_STATUS) {
				// 音频一期
				conTypeName = ctx.getResources().getString(R.string.ykk1);
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);

			} else if (checkedWifi && Utility.isNetworkAvailable(ctx)
					&& (mDriverManager.isWifiDriver())) {
				// WIFI遥控器,WIFI一体化遥控器
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				conTypeName = "遥控中心";

			} else if (mDriverManager.isHaveIR()
					&& !mDriverManager.isUEIDevice()) {
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				conTypeName = "内置红外";

			} else {
				conTypeName = "";
				mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
			}

			if (!Utility.isEmpty(conTypeName)) {
				tvConnType.setText(conTypeName);
				tvConnType.setVisibility(View.VISIBLE);
			} else {
				tvConnType.setVisibility(View.GONE);
			}

		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// A wifi-state broadcast changes only the light, green when connStatus is above 0; the
			// label is left as it was.
			if (intent.getAction()
					.equals("com.sellavia.live.wifi_connect_state")) {
				// Wifi遥控器
				int connStatus = intent.getIntExtra(
						"connStatus", 0);
				Logger.e("CheckConnBroadcastReceiver", "connStatus:"
						+ connStatus);
				if (connStatus > 0) {
					mIv
							.setImageResource(R.drawable.yk_ctrl_green_indicator);
				} else {
					mIv
							.setImageResource(R.drawable.yk_ctrl_indicatordark);
				}
			} else {
				// 音频接线
				CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(mActivity
						.getApplicationContext(), "ykan_ctrl");
				// A headset-plug flag above 0 sets the volume to the stored strength and picks the
				// label for audio driver two, or for audio driver one otherwise. An unplug hides
				// wake-up and falls back to wifi or IR; with neither, it restores the stored audio
				// volume and darkens the light.
				int flag = intent.getIntExtra(
						"headset_plug_status", 0);
				Logger.e(TAG, "flag: " + flag);
				if (flag > 0) {
					AudioUtil.setSystemVolume(context, ctrlDataUtils
							.getStrength());
					// 音频二期
					if (DriverAudioTwo.CONN_STATUS) {
						conTypeName = context.getResources().getString(
								R.string.ykk2);
						interMenuView.setWakeUpVisibility(true);
					} else {
						conTypeName = context.getResources().getString(
								R.string.ykk1);
					}
					mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				} else {
					interMenuView.setWakeUpVisibility(false);
					// Wifi遥控器
					if (checkedWifi && Utility.isNetworkAvailable(ctx)
							&& (mDriverManager.isWifiDriver())) {
						mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
						conTypeName = "遥控中心";
						Logger.e(TAG, "conTypeName0: " + conTypeName);
					} else if (mDriverManager.isHaveIR()
							&& !mDriverManager.isUEIDevice()) {
						mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
						conTypeName = "内置红外";
					} else {
						AudioUtil.setSystemVolume(context, ctrlDataUtils
								.getAudio());
						conTypeName = "";
						mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
					}
				}
				if (!Utility.isEmpty(conTypeName)) {
					tvConnType.setText(conTypeName);
					tvConnType.setVisibility(View.VISIBLE);
				} else {
					tvConnType.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * position indexes mAdssTop directly because the same list backs mAdsLinkAdpater, and the
	 * listener fires only when that grid is shown, that is, when the list is non-empty.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			Ads mAds = mAdssTop.get(position);
			String url = mAds.getLinkurl();
			String title = mAds.getTitle();
			Logger.e(TAG, "url:" + url);
			if (UiUtility.istaobao(url)
					&& Utility.isAppInstalled(mActivity, "com.taobao.taobao")) {
				Logger.e("Taobao", "have taobao");
				url = url.replace(url.split("://")[0], "taobao");
				mActivity.startActivity(new Intent(
						"android.intent.action.VIEW", Uri.parse(url)));
			} else {
				Intent intent = new Intent(mActivity, AdsWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(WebViewActivity.HIDE_HEADER, title);
				intent.putExtra(AdsWebViewActivity.URL_PARAM, url);
				mActivity.startActivity(intent);
			}
		}
	};
}
