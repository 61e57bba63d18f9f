/*
 * Keeps one shared manager for the Gizwits Wi-Fi SDK. It logs in, anonymously when no uid and
 * token are stored, asks for bound devices, and holds the latest device list in a static field
 * that each discovery callback replaces. The internal SDK listener saves login credentials in the
 * "set" preferences and keeps the online or controlled devices. It hands a device whose MAC
 * matches DriverWifi's to DriverWifi, then reports to an optional LoadDeviceCallBack. Onboarding
 * results reach the Handler from setHandler as SUCCESSFUL or FAILED messages, and Wi-Fi passwords
 * are kept per SSID as a JSON object in the same preferences.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.PushModule.GosPushManager;
import com.zalsatec.ykds.sys.utils.Utility;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.wifi.model.HandlerKey;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConfigManager {

	public final static String SPF_Name = "set";
	private SharedPreferences spf;
	private List<String> ProductKeyList;
	private String uid;
	private String token;
	private String TAG = WifiConfigManager.class.getSimpleName();
	private Handler mHandler;
	/** The listGizWifiDevice */
	private static List<GizWifiDevice> listGizWifiDevice = new ArrayList<GizWifiDevice>();

	public SharedPreferences getSpf() {
		return spf;
	}

	/** The modeList */
	List<GizWifiGAgentType> modeList;

	/** The modeDataList */
	List<GizWifiGAgentType> modeDataList;
	private static volatile WifiConfigManager wifiConfigManager;
	private Context ctx;

	/**
	 * Double-checked locking on the volatile field builds the instance once, and only the first
	 * call's Context is kept. The first call loads no devices, while every later call runs
	 * initGizWifiDevice.
	 */
	public static WifiConfigManager instanceWifiConfigManager(Context ctx) {

		if (wifiConfigManager == null) {
			synchronized (WifiConfigManager.class) {
				if (wifiConfigManager == null) {
					wifiConfigManager = new WifiConfigManager(ctx);
				}
			}
		}else{
			wifiConfigManager.initGizWifiDevice();
		}
		return wifiConfigManager;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Missing uid or token is read as an empty string, which makes boundDevices log in
	 * anonymously. Registering the internal listener here routes login, discovery and onboarding
	 * results to this object, and modeList holds the single ESP type used by startAirlink.
	 */
	private WifiConfigManager(Context ctx) {
		this.ctx = ctx;
		spf = ctx.getSharedPreferences(SPF_Name, Context.MODE_PRIVATE);

		modeDataList = new ArrayList<GizWifiGAgentType>();
		modeDataList.add(GizWifiGAgentType.GizGAgentESP);

		modeList = new ArrayList<GizWifiGAgentType>();
		modeList.add(modeDataList.get(0));
		ProductKeyList = GosDeploy.instanceGosDeploy(ctx).setProductKeyList();

		uid = spf.getString("Uid", "");
		token = spf.getString("Token", "");
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);

	}

	/**
	 * 获取 mypass对应的数据
	 */
	public String getPwdBySSID(String workSSID) {
		String pwd = "";
		String mypass = spf.getString("mypass", "");
		try {
			if (!TextUtils.isEmpty(workSSID) && !TextUtils.isEmpty(mypass)) {
				JSONObject obj = new JSONObject(mypass);
				if (obj.has(workSSID)) {
					pwd = obj.getString(workSSID);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pwd;
	}

	/**
	 * 把SSID 和Psw保存起来
	 */
	public void setPwdSSID(String workSSID, String workSSIDPsw) {

		try {
			String mypass = spf.getString("mypass", "");
			JSONObject mUserAndPass;
			if (TextUtils.isEmpty(mypass)) {
				mUserAndPass = new JSONObject();
				mUserAndPass.put(workSSID, workSSIDPsw);
				spf.edit().putString("mypass", mUserAndPass.toString()).commit();
			} else {
				JSONObject obj = new JSONObject(mypass);
				obj.put(workSSID, workSSIDPsw);
				spf.edit().putString("mypass", obj.toString()).commit();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		spf.edit().putString("workSSID", workSSID).commit();
		spf.edit().putString("workSSIDPsw", workSSIDPsw).commit();

	}

	/**
	 * Starts AirLink onboarding with timeout argument 60 and no soft-AP prefix, and the result
	 * arrives in didSetDeviceOnboarding. setHandler must be called first, because mHandler is used
	 * here without a null check.
	 */
	public void startAirlink(String workSSID, String workSSIDPsw) {
		GizWifiSDK.sharedInstance().setDeviceOnboarding(workSSID, workSSIDPsw, GizWifiConfigureMode.GizWifiAirLink, null, 60, modeList);
		mHandler.sendEmptyMessage(HandlerKey.START_TIMER.ordinal());
	}

	/**
	 * 获取有效的设备
	 */
	public GizWifiDevice getGizWifiDevice(String mac) {
		Logger.d(TAG, "getGizWifiDevice");
		if (!Utility.isEmpty(listGizWifiDevice)) {
			GizWifiDevice device;
			for (int i = 0; i < listGizWifiDevice.size(); i++) {
				device = listGizWifiDevice.get(i);
				if (device.getMacAddress().equals(mac)) {
					if (device.isSubscribed()) {
						device.setSubscribe(true);
					}
					return device;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取有效的设备
	 */
	public List<GizWifiDevice> getCanUseGizWifiDevice() {
		Logger.d(TAG, "getCanUseGizWifiDevice");
		List<GizWifiDevice> tempConfigs = new ArrayList<GizWifiDevice>();
		if (!Utility.isEmpty(listGizWifiDevice)) {
			DriverWifi deviceWifi = DriverWifi.instanceDriverWifi(ctx.getApplicationContext());
			for (int i = 0; i < listGizWifiDevice.size(); i++) {
				Logger.d(TAG, "getCanUseGizWifiDevice  list " + i + listGizWifiDevice.get(i).getNetStatus() + "　mac:" + listGizWifiDevice.get(i).getMacAddress());
				if (GizWifiDeviceNetStatus.GizDeviceOnline == listGizWifiDevice.get(i).getNetStatus() || GizWifiDeviceNetStatus.GizDeviceControlled == listGizWifiDevice.get(i).getNetStatus()) {
					tempConfigs.add(listGizWifiDevice.get(i));
					if (listGizWifiDevice.get(i).getMacAddress().equals(deviceWifi.getMac())) {
						if (deviceWifi.getConnStatus() == 0 && Utility.isNetworkAvailable(ctx)) {
							deviceWifi.setmDevice(listGizWifiDevice.get(i));
							deviceWifi.sendConnStatusBroadcast(1);
							Logger.d("DriverWifi", "getCanUseGizWifiDevice 进入");
						}
					}
				}
			}

		} else {
			initGizWifiDevice();
		}

		return tempConfigs;
	}

	// 获取设备的网络状态
	public GizWifiDeviceNetStatus getGizWifiDevice(GizWifiDevice gizWifiDevice) {
		return gizWifiDevice.getNetStatus();
	}

	private boolean loadDevicesSucess = false;
	private Object obj = new Object();

	/**
	 * loadDevicesSucess is set only in didDiscovered and never cleared, so after that callback
	 * these calls do nothing. The SDK's current list is taken at once, and boundDevices' answer
	 * comes later through didDiscovered.
	 */
	public void initGizWifiDevice() {
		Logger.d(TAG, " initGizWifiDevice  uid:" + uid);
		if (!loadDevicesSucess) {
			boundDevices();
			listGizWifiDevice = GizWifiSDK.sharedInstance().getDeviceList();
		}
	}

	/**
	 * An anonymous login's result is saved by didUserLogin; otherwise bound devices for the
	 * configured product keys are requested.
	 */
	public void boundDevices() {
		if (uid.isEmpty() || token.isEmpty()) {
			GizWifiSDK.sharedInstance().userLoginAnonymous(); // 匿名登录
		} else {
			Logger.d(TAG, " uid:" + uid);
			Logger.d(TAG, " ProductKeyList:" + ProductKeyList);
			GizWifiSDK.sharedInstance().getBoundDevices(uid, token, ProductKeyList);
		}
	}

	/**
	 * Passing null puts back the internal listener registered in the constructor.
	 */
	public void setWifiSDKListener(GizWifiSDKListener gizwifiSDK) {
		if (gizwifiSDK != null) {
			GizWifiSDK.sharedInstance().setListener(gizwifiSDK);
		} else {
			GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
		}
	}

	private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {

		/** 用户登录回调 */
		@Override
		public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
			Logger.d(TAG, "didUserLogin result:" + result);
			if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
				WifiConfigManager.this.uid = uid;
				WifiConfigManager.this.token = token;
				spf.edit().putString("Uid", uid).commit();
				spf.edit().putString("Token", token).commit();
				GosPushManager.pushBindService(token);
			}

		}

		/** SDK搜索设备回调 result 错误码 ,  deviceList 搜索到的设备列表 */
		@Override
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			// The shared list is replaced whatever the result. An expired or invalid token ends
			// loading and starts an anonymous login. Success ends loading and sets
			// DriverWifi.CONN_STATUS when any device is usable, and the callback is told in every
			// case.
			listGizWifiDevice = deviceList;
			Logger.d(TAG, "listGizWifiDevice:" + deviceList.size() + " result:" + result);
			switch (result) {
			case GIZ_OPENAPI_TOKEN_EXPIRED:
			case GIZ_OPENAPI_TOKEN_INVALID:
				loadDevicesSucess = true;
				GizWifiSDK.sharedInstance().userLoginAnonymous();
				break;
			case GIZ_SDK_SUCCESS:
				loadDevicesSucess = true;
				List<GizWifiDevice> onLineDevice = getCanUseGizWifiDevice();
				if (onLineDevice.size() > 0) {
					DriverWifi.CONN_STATUS = true;
					DriverWifi deviceWifi = DriverWifi.instanceDriverWifi();
					// This pass runs only when DriverWifi already holds a device. It stops at the
					// first MAC match and repeats the handover from getCanUseGizWifiDevice under
					// the same status and network conditions.
					if (!Utility.isEmpty(deviceWifi) && !Utility.isEmpty(deviceWifi.getmDevice())) {
						for (GizWifiDevice gizWifiDevice : onLineDevice) {
							if (gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || gizWifiDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
								if (gizWifiDevice.getMacAddress().equals(deviceWifi.getMac())) {
									if (deviceWifi.getConnStatus() == 0 && Utility.isNetworkAvailable(ctx)) {
										deviceWifi.setmDevice(gizWifiDevice);
										deviceWifi.sendConnStatusBroadcast(1);
										Logger.d("DriverWifi", "didDiscovered 进入");
									}
									break;
								}
							}

						}
					}

				}
				break;
			default:
				break;
			}

			if (callback != null) {
				callback.loadCallBack(result, deviceList);
			}
		}

		/**
		 * 设置设备配置模式回调
		 * 
		 * @param result
		 *            错误码
		 * @param mac
		 *            进行配置模式设置的设备mac地址
		 * @param did
		 *            返回的设备did
		 * @param productKey
		 *            设备的productKey
		 */
		@Override
		public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
			Logger.d(TAG, "didSetDeviceOnboarding " + result);
			// A "configuration already running" result is ignored, so no message is sent for it.
			if (GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING != result) {

				Message message = new Message();
				if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
					Logger.d(TAG, "didSetDeviceOnboarding GIZ_SDK_SUCCESS");
					message.obj = mac;
					message.what = HandlerKey.SUCCESSFUL.ordinal();
				} else {
					message.what = HandlerKey.FAILED.ordinal();
					// On failure the message carries whatever GosBaseActivity.toastError returns
					// for the error code.
					message.obj = GosBaseActivity.toastError(ctx, result);
				}
				if (mHandler != null) {
					mHandler.sendMessage(message);
				}
			}
		}
	};

	/**
	 * A single callback: setting another replaces it, and null stops the notifications.
	 */
	private LoadDeviceCallBack callback;

	/**
	 * 设备页面获取设备情况的回调
	 * 
	 */
	public interface LoadDeviceCallBack {
		public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList);
	}

	public void setLoadDeviceCallBack(LoadDeviceCallBack callback) {
		this.callback = callback;
	}

}
