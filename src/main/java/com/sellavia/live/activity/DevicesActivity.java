/*
 * Lists the saved remote controls in a grid and lets the user add devices manually or by scanning
 * a share code. onResume reloads the list through initData. A scan result from the capture screen
 * is parsed by getCodes into a code-to-name map. RemoteControlsThread then fetches the matching
 * controls off the UI thread, stores each through setRemoteControlParmsAndInsertSQL, and posts
 * UPDATE or ERROR to mHandler to refresh the grid. A broadcast receiver keeps the connection
 * indicator and its label in step with headset plug events, and the sidebar state lives in
 * sideIsOpening.
 */
package com.sellavia.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavia.live.R;
import com.sellavia.live.adapter.DevicesAdapter;
import com.sellavia.live.fragment.InterMenuView;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.RotationActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.ui.widget.sidebar.AnimationLayout;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiSmartMainActivity;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class DevicesActivity extends RotationActivity implements
		View.OnClickListener, AnimationLayout.Listener {
	private String TAG = DevicesActivity.class.getSimpleName();
	protected AnimationLayout mLayout;
	private ImageView ivIndicatorLight;
	private GridView noScrollGridView;
	private List<RemoteControl> mRemoteControls;
	private DevicesAdapter mDevicesAdapter;
	private WifiDevice mWifiDevice;
	private Button top_left, top_right;
	/**
	 * Mirrors whether the sidebar is open; it is toggled in onClick and overwritten by the
	 * AnimationLayout listener callbacks so the two stay in step.
	 */
	private boolean sideIsOpening = false;
	private InterMenuView interMenuView;
	private TextView wifi_device_name, tvConnType;
	private RelativeLayout wifiRl;
	private FrameLayout addFl;
	private ProgressDialogUtils mDialog;
	private CheckBroadcastReceiver mCheckBroadcastReceiver;
	private BusinessRemoteControl mBRC;
	private ImageView changeBtn;
	private IYkanCtrl mYanCtrlImpl;
	/**
	 * Shared between the receiver's constructor and onReceive; it always holds the label last
	 * written to tvConnType.
	 */
	private String conTypeName = "";

	private final int UPDATE = 1;
	private final int ERROR = 2;
	/**
	 * Created on the UI thread, so results posted from RemoteControlsThread run here on the main
	 * thread, where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				// Reloads the grid so the newly inserted controls appear, then passes -1 to the
				// progress dialog, pairing with the 1 sent when the import began.
				initData();
				mDialog.sendMessage(-1);
				break;
			case ERROR:
				mDialog.sendMessage(-1);
				Toast.makeText(DevicesActivity.this, "无效网址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.updtateVersion(this);
		setContentView(ResourceManager.getIdByName(getApplicationContext(),
				ResourceManager.layout, "act_devices"));
		SysActivityManager.getScreenManager().pushActivity(this);
		mBRC = new BusinessRemoteControl(this);
		mYanCtrlImpl=new YkanCtrlImpl(this);
		// Views must be bound before setListener, which attaches click handlers to them.
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up devices added or removed on other screens.
		initData();
		interMenuView.updateData();
	}
	long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Exits only when back is pressed twice within 2000 ms; a first press, or one after more
		// than 2 s, just shows the hint and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			// 让用户再次点击时间在2秒之内
			UiUtility.showToast(this,
					ResourceManager.getIdByName(getApplicationContext(),
							ResourceManager.string, "prompt_click_again"));
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			StasManager.addActionLog(StasContants.MODULE_APP, "app_end",
					"主界面返回退出");
			UiUtility.exitApplication(getApplicationContext());
		}
	}

	private void setListener() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		addFl.setOnClickListener(this);
		wifiRl.setOnClickListener(this);
		mLayout.setListener(this);
		mLayout.setOnClickListener(this);
	}

	/**
	 * Adds a pseudo-entry with device type "-1" at the end of the list, which the adapter shows as
	 * the extra grid cell; initData calls it only when real controls exist.
	 */
	private void addRemoteControl() {
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType("-1");
		rc.setRcName(getResources().getString(
				ResourceManager.getIdByName(getApplicationContext(),
						ResourceManager.string, "use_phone_control_device")));
		rc.setRcNameCH(getResources().getString(
				ResourceManager.getIdByName(getApplicationContext(),
						ResourceManager.string, "add_ir")));
		mRemoteControls.add(rc);
	}

	private void initView() {
		mLayout = (AnimationLayout) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id,
				"animation_layout"));
		ivIndicatorLight = (ImageView) findViewById(ResourceManager
				.getIdByName(getApplicationContext(), ResourceManager.id,
						"iv_indicatorLight"));
		noScrollGridView = (GridView) findViewById(ResourceManager
				.getIdByName(getApplicationContext(), ResourceManager.id, "gv"));

		top_left = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "top_left"));
		top_right = (Button) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "top_right"));
		addFl = (FrameLayout) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "add_fl"));
		wifiRl = (RelativeLayout) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "wifi_rl"));
		wifi_device_name = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "wifi_device_name"));
		changeBtn = (ImageView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "change"));

		top_left.setBackgroundResource(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.drawable,
				"main_setting_icon"));
		top_right.setBackgroundResource(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.drawable,
				"white_barcode"));
		mDialog = new ProgressDialogUtils(this, getResources().getString(
				R.string.inserting_device));
		top_right.setText("");
		interMenuView = new InterMenuView(this);
		interMenuView.sethomeTitleText(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.string, "setting"));
		// Shows the stored Wi-Fi device name when one is saved; otherwise the label keeps its
		// layout default.
		mWifiDevice = CtrlDataUtils.getWifiDevice(this);
		if (!Utility.isEmpty(mWifiDevice))
			wifi_device_name.setText(mWifiDevice.getName());

		setShopVisibility(changeBtn);

		// Looked up before the receiver is built on the next line, because the receiver's
		// constructor writes to tvConnType.
		tvConnType = (TextView) findViewById(ResourceManager.getIdByName(
				getApplicationContext(), ResourceManager.id, "conntype"));
		mCheckBroadcastReceiver = new CheckBroadcastReceiver(ivIndicatorLight);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mCheckBroadcastReceiver, new IntentFilter(
				"com.zalsatec.ykds.headset_plug"));

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCheckBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Logger.d(TAG, "id:" + v.getId());
		Intent intent = null;
		switch (v.getId()) {

		case R.id.top_left:
			// Opening the sidebar also broadcasts a request with "hide" set to true; closing it
			// sends nothing.
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				intent = new Intent("com.sellavia.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			} else
				mLayout.closeSidebar();
			// Flips the flag after either branch, so it matches the action just taken.
			sideIsOpening = sideIsOpening ? false : true;
			break;
		case R.id.animation_layout:
			// A tap on the main content always leaves the sidebar closed.
			if (sideIsOpening) { // 侧边栏是打开
				mLayout.closeSidebar();
			}
			sideIsOpening = false;
			break;
		case R.id.wifi_rl:
			intent = new Intent(this, WifiSmartMainActivity.class);
			startActivity(intent);
			break;
		case R.id.add_fl:
			createDevice();
			break;
		case R.id.top_right:
			// Request code 8 is the one onActivityResult checks to handle the scan result.
			intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 8);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8:
			// A cancelled scan can return no data, so nothing happens then; a map that comes back
			// empty shows the invalid-address toast instead.
			if (!Utility.isEmpty(data)) {
				String scanResult = data.getExtras().getString("result");
				Logger.e(TAG, "scanResult:" + scanResult);
				Map<String, String> codes = getCodes(scanResult);
				if (!Utility.isEmpty(codes)) {
					// Passes 1 to the progress dialog before the background import; mHandler later
					// passes -1 when the import finishes.
					mDialog.sendMessage(1);
					RemoteControlsThread mRemoteControlsThread = new RemoteControlsThread(
							codes);
					mRemoteControlsThread.start();
				} else
					Toast.makeText(this, "无效网址", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pairs path segments after the share prefix into a map. For
	 * "ir-share.example/irs/123/tv/456", indexOf("irs") + 4 skips past "irs/", leaving
	 * "123/tv/456", which gives {"123"="tv", "456"=""}.
	 */
	public Map<String, String> splitScanResult(String scanResult,
			String startStr) {
		int index = scanResult.indexOf("irs") + 4;
		String s = scanResult.substring(index);
		String[] ss = s.split("/");
		Map<String, String> names = new HashMap<String, String>();
		// Steps two segments at a time. A trailing segment without a partner maps to an empty
		// name, and a repeated code keeps its last name.
		for (int i = 0; i < ss.length; i += 2) {
			if (i + 1 < ss.length) {
				names.put(ss[i], ss[i + 1]);
			} else {
				names.put(ss[i], "");
			}
		}
		Logger.e(TAG, "names:" + names);
		return names;
	}

	/**
	 * Returns an empty map for empty input or for text without the share prefix, so callers test
	 * emptiness rather than null.
	 */
	public Map<String, String> getCodes(String scanResult) {
		String startStr1 = "ir-share.example/irs/";
		if (Utility.isEmpty(scanResult))
			return new HashMap<String, String>();
		// Lowercasing makes the prefix match case-insensitive, but it also lowercases the codes
		// and names stored in the map.
		scanResult = scanResult.toLowerCase();
		if (scanResult.contains(startStr1))
			return splitScanResult(scanResult, startStr1);
		else
			return new HashMap<String, String>();
	}

	/**
	 * Prepares a fetched control for local use and saves it. It picks the display name, sets the
	 * audio connection type and its interval, inserts the record, downloads its data when needed,
	 * and caches the standard model params for its enter id.
	 */
	public void setRemoteControlParmsAndInsertSQL(RemoteControl _rc,
			Map<String, String> codes) {
		// The server-side name is kept in rcNameCH before rcName may be replaced below.
		_rc.setRcNameCH(_rc.getRcName());
		String localName = codes.get(_rc.getCodeset() + "");
		String serName = _rc.getRcNameCH() + RemoteControlUtil.getModel(_rc);
		// A scanned name wins only when it is non-empty and differs from the server name;
		// otherwise the name becomes the server name plus the model from RemoteControlUtil.
		if (!Utility.isEmpty(localName)
				&& !localName.equals(_rc.getRcNameCH()))
			_rc.setRcName(localName);// 本地使用名称
		else
			_rc.setRcName(serName);
		_rc.setSource("Y");
		// Every imported control is stored with the audio connection type and that driver's
		// interval time, whatever is plugged in at the time.
		String connectType = "audio";
		_rc.setConnType(connectType);
		_rc.setIntervalTime(DeviceDriverManager.instanceDriverManager()
				.getIntervalTimeByConnectType(connectType));
		_rc.setDeviceAddr("");
		// 插入数据库
		RemoteControl control = mBRC.insertRemoteControl(_rc, "",
				true);
		// The id comes from the inserted record returned by insertRemoteControl, not from the
		// fetched object.
		String localRemoteControlId = control.getRcId();
		// Data is downloaded only when an id was assigned and the record version is not 2.
		if (!Utility.isEmpty(localRemoteControlId)
				&& control.getVersion() != 2)
			RemoteControlUtil.downLoadRemoteControlData(control, localRemoteControlId,
					this);
		String enterid = ShowModelUtils.getenterid(control);
		AppParams mAppParams = YkanSDKManager.getInstance().getAppParams();
		HashMap<String, List<ModelParams>> mModelParamsMap = mYanCtrlImpl.getModelParams(
				mAppParams.getAppId(), enterid);
		// Model params are cached only when the lookup returns a non-empty map for this enter id.
		if (!Utility.isEmpty(mModelParamsMap)) {
			List<ModelParams> mModelParams = ShowModelUtils.getModelParams(enterid,
					mModelParamsMap);
			mModelParams = ShowModelUtils.getStandardModel(this, mModelParams);
			ShowModelUtils.setModelParams(this, enterid, mModelParams);
		}
	}

	/**
	 * Chooses where adding starts. DriverAudio is checked first, then DriverAudioTwo, and each
	 * stores its connection type with device_code "3" before device-type selection; with neither
	 * connected, DriverActivity opens instead.
	 */
	private void createDevice() {
		Intent intent = new Intent();
		if (DriverAudio.CONN_STATUS) {
			intent.setClass(this, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(this, "device_connect_type",
					"audio");
			// 设置选择标志
			YKanDataUtils.setKeyValue(this, "device_code",
					"3");

		} else if (DriverAudioTwo.CONN_STATUS) {
			intent.setClass(this, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(this, "device_connect_type",
					"audiotwo");
			YKanDataUtils.setKeyValue(this, "device_code",
					"3");

		} else {
			intent.setClass(this, DriverActivity.class);
		}
		startActivity(intent);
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

	/**
	 * Returning true after closing tells AnimationLayout the touch was used to dismiss the
	 * sidebar.
	 */
	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	/**
	 * With no stored controls, the grid is hidden and the add panel shown. Otherwise the add-entry
	 * placeholder is appended, the grid gets two columns, and a new adapter is built over the
	 * reloaded list.
	 */
	public void initData() {
		// 读取本地化
		mRemoteControls = mBRC.getRemoteControlList(null);
		if (Utility.isEmpty(mRemoteControls)) {
			noScrollGridView.setNumColumns(1);
			noScrollGridView.setVisibility(View.GONE);
			addFl.setVisibility(View.VISIBLE);
		} else {
			addRemoteControl();
			noScrollGridView.setNumColumns(2);
			addFl.setVisibility(View.GONE);
			noScrollGridView.setVisibility(View.VISIBLE);
			mDevicesAdapter = new DevicesAdapter(this, mRemoteControls);
			noScrollGridView.setAdapter(mDevicesAdapter);
		}
	}

	/**
	 * Runs the network fetch and database inserts off the UI thread and reports back only through
	 * mHandler messages.
	 */
	class RemoteControlsThread extends Thread {
		Map<String, String> codes;

		public RemoteControlsThread(Map<String, String> codes) {
			this.codes = codes;
		}

		@Override
		public void run() {
			super.run();
			int zip = 0;
			try {
				String cid = "";
				// Joins the scanned codes into a comma list, such as "123,456," trimmed to
				// "123,456".
				Iterator<String> iterator = codes.keySet().iterator();
				while (iterator.hasNext()) {
					cid += iterator.next() + ",";
				}
				// onActivityResult starts the thread only with a non-empty map; an empty one would
				// make this substring throw, which the catch below turns into ERROR.
				cid = cid.substring(0, cid.length() - 1);
				Logger.e(TAG, "cid:" + cid);
				List<RemoteControl> mRemoteControls = mYanCtrlImpl.getRemoteControls(
						cid,
						zip);
				// A null or empty reply from the server is reported as ERROR, the same as an
				// exception.
				if (!Utility.isEmpty(mRemoteControls)) {
					int size = mRemoteControls.size();
					Logger.e(TAG, "codes:" + codes + "  size:" + size);
					for (int i = 0; i < size; i++) {
						RemoteControl _rc = mRemoteControls.get(i);
						setRemoteControlParmsAndInsertSQL(_rc, codes);
					}
					mHandler.sendEmptyMessage(UPDATE);
				} else
					mHandler.sendEmptyMessage(ERROR);
			} catch (Exception e) {
				// Any failure while fetching or inserting still sends ERROR, so the progress
				// dialog is always signalled.
				Logger.e(TAG, "e:" + e);
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}

	/**
	 * Keeps the indicator image and connection label in step with headset plug broadcasts.
	 * Built-in IR on a non-UEI device counts as connected when nothing is plugged in.
	 */
	class CheckBroadcastReceiver extends BroadcastReceiver {
		private ImageView mIv;
		private DeviceDriverManager mDriverManager;

		public CheckBroadcastReceiver(ImageView iv) {
			mIv = iv;
			Logger.e(TAG, "000000000");
			mDriverManager = DeviceDriverManager.instanceDriverManager();
			if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {
				iv.setImageResource(R.drawable.yk_ctrl_green_indicator);
				conTypeName = "内置红外";

			} else {
				conTypeName = "";
				iv.setImageResource(R.drawable.yk_ctrl_indicatordark);
			}
			tvConnType.setText(conTypeName);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e(TAG, "11111111111");
			CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(
					getApplicationContext(), "ykan_ctrl");
			// headset_plug_status defaults to 0 when missing, which is treated the same as
			// unplugged.
			int flag = intent.getIntExtra("headset_plug_status", 0);
			Logger.e(TAG, "22222222222");
			if (flag > 0) {
				Logger.e(TAG, "333333333");
				// When plugged in, the system volume is set to the stored strength; the label
				// shows 2.0 when DriverAudioTwo is connected, and 1.0 otherwise.
				AudioUtil.setSystemVolume(context,
						ctrlDataUtils.getStrength());
				if (DriverAudioTwo.CONN_STATUS) {
					conTypeName = "控键2.0";
				} else {
					conTypeName = "控键1.0";
				}
				mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
			} else {
				// Unplugged but with usable built-in IR, the indicator stays green and the volume
				// is left unchanged; only the fully disconnected case restores the stored audio
				// volume.
				if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {
					mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
					conTypeName = "内置红外";
				} else {
					AudioUtil
							.setSystemVolume(context, ctrlDataUtils.getAudio());
					conTypeName = "";
					mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
				}
			}
			tvConnType.setText(conTypeName);

		}
	}

	/**
	 * The shop logo is hidden in the inter version or when no logo URL is stored; otherwise it is
	 * loaded asynchronously into the view.
	 */
	protected void setShopVisibility(final ImageView iv) {
		if (Utility.isInterVersion(getApplicationContext())) {
			iv.setVisibility(View.GONE);
		} else {
			String imgUrl = YKanDataUtils.getKeyStrValue(
					getApplicationContext(),
					Shop.BAPP_LOGO);
			Logger.d(TAG, "bappLogo" + imgUrl);
			if(Utility.isEmpty(imgUrl)){
				iv.setVisibility(View.GONE);
			}else{
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrl, iv);
			}
		}
	}

	/**
	 * Does nothing without a stored shop URL. A default title is used when no name is stored.
	 */
	public void gotoShop(View view) {
		String shopurl = YKanDataUtils.getKeyStrValue(
				getApplicationContext(),
				Shop.BAPP_URL);
		if(Utility.isEmpty(shopurl)) return;
		String bAppName = YKanDataUtils.getKeyStrValue(
				getApplicationContext(),
				Shop.BAPP_NAME);
		if (Utility.isEmpty(bAppName)) {
			bAppName = "商业信息";
		}
		if (UiUtility.istaobao(shopurl) && Utility.isAppInstalled(this, "com.taobao.taobao")) {
			Logger.e("Taobao", "have taobao");
			final String protD = shopurl.split("://")[0];
			shopurl = shopurl.replace(protD, "taobao");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shopurl)));
		} else {
			// Any other URL opens in GuessingActivity, with the name under HIDE_HEADER and the
			// header shown.
			Intent intent = new Intent(getApplicationContext(), GuessingActivity.class);
			intent.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
			intent.putExtra("topShow", true);
			intent.putExtra("url", shopurl);
			startActivity(intent);
		}
	}

}
