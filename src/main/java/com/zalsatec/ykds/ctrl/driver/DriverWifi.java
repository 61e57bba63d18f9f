/*
 * Sends remote-control codes to a Gizwits WiFi device and runs code learning on it. A lazily
 * created singleton resolves the device by MAC through WifiConfigManager, attaches one shared
 * listener, tracks connection status and announces changes by toast and a WIFI_CONNECT_STATE
 * broadcast. Commands are encoded by getZipOne or getZipTwo, given a three-byte prefix (interval
 * high, interval low, frequency) and wrapped by getCmdBytes into a 900-byte frame that sendJson
 * writes as the "cmd_key" attribute. Learning runs through WifiHandler: startLearn posts
 * LEARN_START, binary data from the listener is parsed there, and the handler given to setHandler
 * receives LEARN_SUCCESS or LEARN_FAIL.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.CryptUtils;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class DriverWifi extends Devices {
	/**
	 * Intent action used by sendConnStatusBroadcast; receivers read the "connStatus" and "checked"
	 * extras.
	 */
	public static final String WIFI_CONNECT_STATE = "com.sellavia.live.wifi_connect_state";
	private static String TAG = DriverWifi.class.getSimpleName();
	public static boolean CONN_STATUS = false;
	/**
	 * Counters that limit the offline and online toasts and broadcasts to one per change of state;
	 * each is reset when the device reports a different status.
	 */
	private int toastOffline;
	private int toastOnline;

	private String mac = "";
	private Context mContext;
	private WifiConfigManager wifiConfigManager;
	/**
	 * Filled by didGetHardwareInfo and reset to "" at each of its callbacks, so it stays "" until
	 * a hardware query succeeds.
	 */
	private String wifiSoftVersion;
	
	/**
	 * Message codes for WifiHandler: LEARN_START, LEARN_STOP and LEARNNING are handled internally,
	 * while LEARN_SUCCESS and LEARN_FAIL are forwarded to the outer handler.
	 */
	class Status {
		final static int LEARN_START = 1000;
		final static int LEARN_STOP = 1001;
		final static int LEARN_SUCCESS = 1002;
		final static int LEARN_FAIL = 1003;
		final static int LEARNNING = 1004;
		final static int LISNTER_TIMER = 1005;
	}

	/**
	 * Reports the version only while a device is set and reachable over the LAN; otherwise it
	 * returns "".
	 */
	public String getWifiSoftVersion() {
		return Utility.isEmpty(mDevice) ? "" : (mDevice.isLAN() ? wifiSoftVersion : "");
	}
	
	public GizWifiDevice getmDevice() {
		return mDevice;
	}
	/**
	 * Unlike setCustObj, this does not change mac; the hardware query's answer arrives in
	 * didGetHardwareInfo.
	 */
	public void setmDevice(GizWifiDevice mDevice) {
		this.mDevice = mDevice;
		mDevice.setListener(gizWifiDeviceListener);
		if (!mDevice.isSubscribed()) {
			mDevice.setSubscribe(true);
		}
		mDevice.getHardwareInfo();
	}
	private GizWifiDevice mDevice;

	private DriverWifi() {
		
	}
	public String getMac() {
		return mac;
	}
	
	private DriverWifi(Context ct) {
		this.mContext = ct;
		wifiConfigManager = WifiConfigManager.instanceWifiConfigManager(mContext);
	}
	private static DriverWifi driverWifi;

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore ctx. That first call must run on a thread with a Looper, because the mHandler
	 * initializer creates a Handler on the current thread.
	 */
	public static DriverWifi instanceDriverWifi(Context ctx) {
		if(driverWifi == null) {
			driverWifi = new DriverWifi(ctx);
		}
		return driverWifi;
	}
	
	/**
	 * Returns null until the context variant has created the instance.
	 */
	public static DriverWifi instanceDriverWifi() {
		if (driverWifi != null) {
			return driverWifi;
		} else {
			Logger.e(TAG, "Driver is null");
			return null;
		}
	}
		
	/**
	 * bCanUse is always true here, and the method returns true even when sendJson finds no device
	 * and writes nothing.
	 */
	@Override
	public boolean sendCMD(byte[] aCMD) {
		if (bCanUse()) {
			try {
				sendJson(aCMD);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		return true;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		return true;
	}

	private WifiHandler mHandler = new WifiHandler();

	/**
	 * Writes an empty cmd_key value to the device, then LEARN_START makes WifiHandler accept
	 * incoming data and start its ten-second timeout.
	 */
	@Override
	public boolean startLearn(String rc_id, String _key) {
		try {
			sendJson(new byte[]{});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Status.LEARN_START);
		return false;
	}

	/**
	 * Sends the same empty write, then LEARN_STOP clears isStarted and cancels the timeout
	 * polling.
	 */
	@Override
	public int learnStop() {
		try {
			sendJson(new byte[]{});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(Status.LEARN_STOP);
		return 0;
	}

	@Override
	public boolean bCanUse() {
		return true;
	}

	@Override
	public boolean close() {
		return false;
	}

	/**
	 * The given handler receives LEARN_SUCCESS, with the learned code as a hex string in obj, and
	 * LEARN_FAIL.
	 */
	@Override
	public void setHandler(Handler handler) {
		this.mHandler.hd = handler;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void reqConnDevice(Handler handler) {

	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	/**
	 * Forces 0 while no device is set, so a stale 1 from an earlier device is not reported.
	 */
	@Override
	public int getConnStatus() {
		if (mDevice == null) {
			connStatus = 0;
		}
		return connStatus;
	}

	
	/**
	 * custObj must be a String MAC. Passing the current MAC returns early, so the listener is not
	 * registered again. A null value is not filtered out and is stored as mac.
	 */
	@Override
	public void setCustObj(Object custObj) {
		String obj = (String) custObj;
		if (obj != null && obj.equals(mac)) {
			return;
		}
		mac = obj;
		Logger.d(TAG, "obj:" + obj + "  mac:" + mac);
		// If no device is found, connStatus keeps its previous value, but getConnStatus still
		// reports 0 because mDevice is null.
		mDevice = wifiConfigManager.getGizWifiDevice(mac);
		if (mDevice != null) {
			GizWifiDeviceNetStatus deviceNetStatus = mDevice.getNetStatus();
			// Unavailable and Offline map to 0, Controlled and Online map to 1. Online falls into
			// default, which only breaks, and any other status leaves connStatus unchanged.
			switch (deviceNetStatus) {
			case GizDeviceUnavailable:
				// continue
			case GizDeviceOffline:
				setConnStatus(0);
				break;
			case GizDeviceControlled:
				// continue
			case GizDeviceOnline:
				setConnStatus(1);
			default:
				break;
			}
			Logger.d("DriverWifi", "setCustObj  进入");
			Logger.d(TAG, "gizWifiDeviceListener:" + gizWifiDeviceListener + " mac:" + mac);
			// Both branches end with this driver's listener installed. In the else branch the
			// existing listener is cleared first.
			if (Utility.isEmpty(mDevice.getListener())) {
				mDevice.setListener(gizWifiDeviceListener);
			} else {
				mDevice.setListener(null);
				mDevice.setListener(gizWifiDeviceListener);
			}
			if (!mDevice.isSubscribed()) {
				mDevice.setSubscribe(true);
			}
			mDevice.getHardwareInfo();
		}

	}
	
	private GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
		@Override
		public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
			Logger.d(TAG, "didSetSubscribe result:" + result.getResult());
			// Only a successful subscription replaces mDevice, using the device object the SDK
			// passes back.
			if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
				mDevice = device;
			}
		};
		
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap,
				int sn) {
			Logger.d(TAG, "didReceiveData ");
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				// Only a successful, non-empty update with a "binary" entry is forwarded; the
				// value is cast to byte[] for WifiHandler.
				if (!dataMap.isEmpty()) {
					if (dataMap.get("binary") != null) {
						Logger.i(TAG, "binary:" + dataMap.get("binary").toString());
						byte[] data = (byte[]) dataMap.get("binary");
						if (mHandler != null) {
							mHandler.didReceiveData(data);
						}
					}
				}
			}
		}

		@Override
		public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, String> hardwareInfo) {
			Logger.d(TAG, "didGetHardwareInfo" + result);
			// Cleared before the result check, so a failed query also drops the previously stored
			// version.
			wifiSoftVersion = "";
			if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
				Logger.d(TAG, "" + hardwareInfo);
				wifiSoftVersion = hardwareInfo.get("wifiSoftVersion");
			}
		}

		@Override
		public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			Logger.d(TAG, "didSetCustomInfo");
		}

		@Override
		public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
			Logger.d(TAG, "didUpdateNetStatus :" + device.getMacAddress() + " status:" + netStatus + "" + device.isLAN());
			Logger.d(TAG, "NetStatus:" + device.getNetStatus() );
			// Status changes of any device other than the current one are ignored. The switch
			// reads device.getNetStatus() rather than the netStatus argument.
			if (mDevice != null && device.getMacAddress().equals(mDevice.getMacAddress())) {
				switch (device.getNetStatus()) {
				case GizDeviceUnavailable:
				case GizDeviceOffline:
					// Example: Offline, Offline, Online gives one "disconnected" toast and
					// broadcast, then one "connected" toast and broadcast.
					toastOnline = 0;
					if (toastOffline < 1) {
						sendConnStatusBroadcast(0);
						Toast.makeText(mContext, "遥控中心连接断开", Toast.LENGTH_SHORT).show();
						toastOffline ++;
					}
					break;
				// Controlled resets both counters without broadcasting, so the next Offline or
				// Online is announced again.
				case GizDeviceControlled: {
					toastOffline = 0;
					toastOnline = 0;
					break;
				}
				case GizDeviceOnline:
					toastOffline = 0;
					if (toastOnline < 1) {
						toastOnline ++;
						// If the phone itself has no network, an online device is still reported
						// as 0 along with a failure toast.
						if (Utility.isNetworkAvailable(mContext)) {
							sendConnStatusBroadcast(1);
							Toast.makeText(mContext, "遥控中心连接成功", Toast.LENGTH_SHORT).show();
						} else {
							sendConnStatusBroadcast(0);
							Toast.makeText(mContext, "网络连接失败，遥控中心已断开连接", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * The extra is read back through getConnStatus, so with no device set it carries 0 whatever
	 * conn was.
	 */
	public void sendConnStatusBroadcast(int conn) {
		Logger.d(TAG, "sendConnStatusBroadcast conn:" + conn);
		setConnStatus(conn);
		Intent intent = new Intent(WIFI_CONNECT_STATE);
		intent.putExtra("connStatus", getConnStatus());
		intent.putExtra("checked", true);
		this.mContext.sendBroadcast(intent);
	}

	/**
	 * Resolves the device from mac on demand and returns without writing if there is none. Locking
	 * on the device object serializes writes from concurrent callers, and the subscription is
	 * renewed before each write.
	 */
	private void sendJson(Object value) throws JSONException {
		if (mDevice == null){
			mDevice = wifiConfigManager.getGizWifiDevice(mac);
		}
		if (mDevice == null) {
			return;
		}
		synchronized(mDevice) {
			ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
			hashMap.put("cmd_key", value);
			if (!mDevice.isSubscribed()) {
				mDevice.setSubscribe(true);
			}
			mDevice.write(hashMap, 0);
			Logger.i("Apptest", hashMap.toString());
		}
	}

	@Override
	public boolean sendCMD(RemoteControlData rcd) {
		// Type 1 is used when algorithmType is 1, or when it is negative and the default is 1. Any
		// other combination uses type 2; for example, -1 with default 0 gives 2.
		int algorithmType = (rcd.getAlgorithmType() == 1 || (rcd.getAlgorithmType() < 0 && rcd.getDefaultAlgorithmType() == 1)) ? 1 : 2;
		byte[] sendValue;
		if (algorithmType == 1) {
			sendValue = getZipOne(rcd, true);
		} else {
			sendValue = getZipTwo(rcd, true, 0);
		}
		// The two leading zero bytes take the interval slot of the frame layout that the list
		// variant also uses, so a single code has no interval.
		byte[] tempData = new byte[sendValue.length + 2];
		System.arraycopy(sendValue, 0, tempData, 2, sendValue.length);
		tempData[0] = (byte) 0x00;
		tempData[1] = (byte) 0x00;
		// getCmdBytes always returns a full 900-byte frame, and that whole array is written.
		sendValue = getCmdBytes(tempData);
		try {
			sendJson(sendValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Characters 2–3 of the value are parsed as a hex frequency byte, and every later character's
	 * byte is XORed with its index. Example: "xx26abc" gives frequency 0x26 = 38 and payload "aca"
	 * ('b' ^ 1 = 'c', 'c' ^ 2 = 'a'), returned as [38, 0x01, 'a', 'c', 'a'].
	 */
	private static byte[] getZipOne(RemoteControlData rcd, boolean isEnd) {
		String value = rcd.getRcdValue();
		int frey = Integer.parseInt(value.substring(2, 4), 16);
		byte[] byteValues = value.substring(4).getBytes();
		for (int i = 0; i < byteValues.length; i++) {
			byteValues[i] = (byte) (byteValues[i] ^ i);
		}
		byte[] data = new byte[byteValues.length + 2];
		data[0] = (byte) frey;
		data[1] = (byte) 0x01; //第二位标识这条是什么类型
		System.arraycopy(byteValues, 0, data, 2, byteValues.length);
		return data;
	}
	
	private static byte[] getZipTwo(RemoteControlData rcd, boolean isEnd, int interval) {
		String decode = RemoteControlUtil.decode(rcd);
		String value;
		if (decode != null) { 
			// An odd-length array gets one extra slot filled with its last value, so [a, 38, x, y,
			// z] becomes [a, 38, x, y, z, z].
			int[] aCMD = Utility.String2Int(decode);
			int length = aCMD.length;
			int isEven = 0;
			if (length % 2 == 0) {
				isEven = 1;
			} else {
				length ++;
			}
			int[] rCmd = new int[length];
			System.arraycopy(aCMD, 0, rCmd, 0, aCMD.length);
			if (isEven == 0) {
				rCmd[rCmd.length - 1] = rCmd[rCmd.length - 2];
			}
			int freq = aCMD[1];
			// The second value (freq) scales the interval into the last value. Example: interval
			// 500 and freq 38 add 500 * 38 / 1000 = 19, and the result is capped at 21000.
			rCmd[rCmd.length - 1] = rCmd[rCmd.length - 1] + (interval) * freq / 1000;
			if (rCmd[rCmd.length - 1] > 21000) {
				rCmd[rCmd.length - 1] = 21000;
			}
			String cmd = Utility.int2Str(rCmd);
			Crypt crypt = new OrdyCompressCrypt();   
			decode = crypt.encode(cmd);
		}
		value = decode;
		Logger.d(TAG, " rcdValue:" + rcd.getRcdValue() + "" + value);
		// The frequency is taken from characters 2–3 of the encoded string; the rest is turned
		// into bytes by CryptUtils.string2Byte.
		int frey = Integer.parseInt(value.subSequence(2, 4).toString(), 16);
		byte[] byteValues = CryptUtils.string2Byte(value.substring(4));
		// isEnd adds two trailing zero bytes after the payload.
		byte[] data = new byte[isEnd ? byteValues.length + 4 : byteValues.length + 2];
		System.arraycopy(byteValues, 0, data, 2, byteValues.length);
		data[0] = (byte) frey;
		data[1] = (byte) 0x02; // 第二位标识这条是什么类型
		if (isEnd) {
			data[data.length - 2] = (byte) 0x00;
			data[data.length - 1] = (byte) 0x00;
		}
		return data;
	}
	
	/**
	 * The fixed 900-byte frame has three header bytes and leaves any unused tail as zeros. A
	 * payload longer than 897 bytes makes System.arraycopy throw.
	 */
	private static byte[] getCmdBytes(byte[] dataSrc) {
		byte[] data = new byte[900];
		data[0] = (byte) 0x59;
		data[1] = (byte) 0x4B;
		data[2] = (byte) 0x11; //数据包标识位  第三位
		System.arraycopy(dataSrc, 0,  data, 3, dataSrc.length);
		return data;
	}

	@Override
	public void sendCMD(List<RemoteControlData> listRCD, int intervalTime) {
		boolean algorithmTypeOne = true;
		// Copied so that the set() below does not change the caller's list.
		listRCD = new ArrayList<RemoteControlData>(listRCD);
		for (int i = 0; i < listRCD.size(); i++) {
			int algorithmType;
			RemoteControlData rcd = listRCD.get(i);
			// An entry with a negative type and default 0 is re-encoded with OrdyCompressCrypt and
			// replaced by the RemoteControlData that RemoteControlUtil.decode builds from it.
			if (rcd.getAlgorithmType() < 0 && rcd.getDefaultAlgorithmType() == 0) {
				algorithmType = 2;
				Crypt crypt = new OrdyCompressCrypt();
				listRCD.set(i, RemoteControlUtil.decode(null, crypt.encode(rcd.getRcdValue())));
			} else {
				algorithmType = (rcd.getAlgorithmType() == 1 || (rcd.getAlgorithmType() < 0 && rcd.getDefaultAlgorithmType() == 1)) ? 1 : 2; 
			}
			// A single type-2 entry switches the whole batch to getZipTwo.
			if (algorithmType == 2) {
				algorithmTypeOne = false;
			}
		}
		// 897 bytes is what fits after getCmdBytes' three-byte header. Offsets 0–2 are filled last
		// with the interval and frequency.
		byte[] data = new byte[897];
		int dataLength = 3;
		int frey = 0;
		for (int i = 0; i < listRCD.size(); i++) {
			byte[] tempData;
			byte[] realData;
			if (algorithmTypeOne) {
				tempData = getZipOne(listRCD.get(i), i < listRCD.size() -1 ? false : true);
				realData= new byte[tempData.length - 1];
				System.arraycopy(tempData, 1, realData,0, tempData.length - 1);
			} else {
				tempData = getZipTwo(listRCD.get(i), i < listRCD.size() -1 ? false : true, intervalTime);
				// Each entry drops its frequency byte. In type-2 batches, later entries also drop
				// their type byte, so 0x02 appears only once, while type-1 entries each keep their
				// 0x01.
				if (i == 0) {
					realData= new byte[tempData.length - 1];
					System.arraycopy(tempData, 1, realData, 0, realData.length);
				} else {
					realData= new byte[tempData.length - 2];
					System.arraycopy(tempData, 2, realData,0, realData.length);
				}
			}
			// Overwritten on each pass, so the frame carries the frequency of the last entry.
			frey = tempData[0];
			// An entry that does not fit is skipped silently, and a later, shorter entry may still
			// be appended.
			if (realData.length + dataLength < data.length -1) {
				Logger.d(TAG, "add  size()" + listRCD.size() + "" + i + "length:" + realData.length);
				System.arraycopy(realData, 0, data, dataLength, realData.length);
				dataLength += realData.length;
			}
		}
		Logger.d(TAG, "add  size()" + listRCD.size() + "   " + dataLength);
		// Example: interval 500 and frequency 38 give 500 * 38 * 100 / 1000 = 1900, stored as 1900
		// / 256 = 7 and 1900 % 256 = 108.
		int intervalDuration = (intervalTime * frey * 100 / 1000);
		if (intervalDuration > 21000) {
			intervalDuration = 21000;
		}
		// 前两位为间隔时长（高位、低位），第三位为频率
		data[0] = (byte) (intervalDuration / 256);
		data[1] = (byte) (intervalDuration % 256);
		data[2] = (byte) frey;
		byte[] cmdData = getCmdBytes(data);
		Logger.d(TAG, "add  cmdData" + Utility.byte2Str(cmdData));
		sendCMD(cmdData);
	}
	
	/**
	 * Builds the same frame as sendCMD(RemoteControlData) but returns it Base64-encoded with
	 * DEFAULT flags instead of writing it.
	 */
	public static String getAttrs(RemoteControlData rcd) {
		if (Utility.isEmpty(rcd)) {
			return "";
		}
		int algorithmType = (rcd.getAlgorithmType() == 1 || (rcd.getAlgorithmType() < 0 && rcd.getDefaultAlgorithmType() == 1)) ? 1 : 2;
		byte[] sendValue;
		if (algorithmType == 1) {
			sendValue = getZipOne(rcd, true);
		} else {
			sendValue = getZipTwo(rcd, true, 0);
		}
		byte[] tempData = new byte[sendValue.length + 2];
		System.arraycopy(sendValue, 0, tempData, 2, sendValue.length);
		tempData[0] = (byte) 0x00;
		tempData[1] = (byte) 0x00;
		return Base64.encodeToString(getCmdBytes(tempData), Base64.DEFAULT);
	}

	/**
	 * Runs the learning timeout on the Looper of the thread that created the driver. isStarted
	 * gates whether incoming data counts as a learning result.
	 */
	class WifiHandler extends Handler {
		public Handler hd;
		private boolean isStarted = false;
		private long startLearningTime = 0L;		//开始学习的时间
		private int learningTime = 10 * 1000;		//学习超时时间

		
		public void didReceiveData(byte[] dataMap) {
			Logger.d(TAG, "didReceiveData:" + Utility.byte2Str(dataMap));
			if (isStarted) {
				// Any frame longer than 10 bytes that starts with the header counts as a learned
				// code, even if its third byte is 0x15.
				if (dataMap.length > 10 && dataMap[0] == 0x59 && dataMap[1] == 0x4B) {		//是否有学习的数据
					Logger.d(TAG, "dataMap:" + Utility.byte2Str(dataMap));

					// Drops bytes 0–2, byte 4 and the last byte, keeping byte 3 after a leading 1.
					// Example: a 12-byte frame becomes [1, b3, b5 … b10], which is 8 bytes.
					byte[] data = new byte[dataMap.length - 4];
					System.arraycopy(dataMap, 5, data, 2, dataMap.length - 6);
					data[0] = 1;
					data[1] = dataMap[3];
					String dataStr = CryptUtils.bytesToHexString(data);
					Logger.d(TAG, "dataStr:" + dataStr);
					Message msg = new Message();
					msg.what = Status.LEARN_SUCCESS;
					msg.obj = dataStr;
					if (hd != null) {
						hd.sendMessage(msg);
					}
					isStarted = false;
					removeMessages(Status.LEARNNING);
				} else if (dataMap.length > 3 && dataMap[0] == 0x59 && dataMap[1] == 0x4B && dataMap[2] == 0x15) {		//此类数据忽略，继续等待
					;
				} else {		//没有接收到有效的数据
					removeMessages(Status.LEARNNING);
					// isStarted is always true inside this block, so this sets it to false.
					isStarted = isStarted ? false : true;
					if (hd != null) {
						hd.sendEmptyMessage(Status.LEARN_FAIL);
					}
				}
			}
			String callDataStr = new String(dataMap);
			Logger.d(TAG, "callBackString " + callDataStr);

		}



		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Status.LEARN_START:
				Logger.e(TAG, "正在发送设备的红外数据");
				// A repeated start while learning is ignored and does not reset the start time.
				if (!isStarted) {
					startLearningTime = System.currentTimeMillis();
					isStarted = true;
					// The 10 ms LEARNNING messages only check the timeout; they send nothing to
					// the device.
					sendEmptyMessageDelayed(Status.LEARNNING, 10);
				}
				break;
			case Status.LEARN_STOP:
				Logger.e(TAG, "");
				isStarted = false;
				removeMessages(Status.LEARNNING);
				break;
			case Status.LEARNNING:
				// With no device set, no further poll is posted, so the timeout cannot fire. The
				// missing break only falls through to LISNTER_TIMER's break.
				if (!Utility.isEmpty(mDevice)) {
					long endTime = System.currentTimeMillis();
					if (endTime - startLearningTime > learningTime) {
						isStarted = false;
						if (hd != null) {
							hd.sendEmptyMessage(Status.LEARN_FAIL);
						}
						removeMessages(Status.LEARNNING);
						return ;
					}
					if (isStarted) {
						sendEmptyMessageDelayed(Status.LEARNNING, 10);
					}
				}
			case Status.LISNTER_TIMER:
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	}

}
