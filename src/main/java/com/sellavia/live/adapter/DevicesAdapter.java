/*
 * Shows the user's saved remote controls as a grid or list and turns taps on each row into
 * actions. The last row of the list always acts as an "add device" tile, and every other row gets
 * a power button. getView tags each row and its power button with the row index, and onClick and
 * onLongClick read that index into the shared field pos. A tap on a row stores the chosen device
 * and opens its control screen, while a long press asks before deleting it. The power button picks
 * a key for the device type and sends the matching IR data through the current driver.
 */
package com.sellavia.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sellavia.live.R;
import com.sellavia.live.activity.DevicesActivity;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.act.DriverActivity;
import com.zalsatec.ykds.ctrl.ui.act.IrControlMainActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectDeviceTypeActivity;
import com.zalsatec.ykds.ctrl.ui.fragment.AllConTypePopWindow;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DevicesAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Log tag used by every Logger call in this adapter.
	 */
	private String TAG = DevicesAdapter.class.getName();
	/**
	 * Flag that is only stored and read through setStatus and getStatus; nothing else in this
	 * adapter reads it.
	 */
	private boolean status = false;

	private Context context;
	private LayoutInflater inflater;
	private List<RemoteControl> mRemoteControls;
	private BusinessRemoteControl mBRC;

	/**
	 * Row index of the last clicked or long-pressed view. deleteRemoteControl reads it later, so
	 * it must still hold the row chosen when the confirm dialog opened.
	 */
	int pos = 0;
	protected DeviceDriverManager driverManager;
	private Devices devices;
	/**
	 * Shared loader for a control's key-to-IR-data map. initData must run for a control before
	 * getData is read for it.
	 */
	private ControlData mControlData;
	
		
	/**
	 * The list stays unset with this constructor, so getCount and getView need it supplied before
	 * the adapter is attached.
	 */
	public DevicesAdapter(Context mContext) {
		this.context = mContext;
		inflater = LayoutInflater.from(context);
		mBRC = new BusinessRemoteControl(context);
		init();
	}

	public DevicesAdapter(Context mContext, List<RemoteControl> mRemoteControls) {
		this(mContext);
		this.mRemoteControls = mRemoteControls;
		init();
	}

	public void init() {
		driverManager = DeviceDriverManager.instanceDriverManager();
		mControlData = new ControlData(context);
	}

	@Override
	public int getCount() {
		return this.mRemoteControls.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mRemoteControls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler = new HodlerView();
		if (convertView == null) {
			// Layout and view ids are looked up by name at runtime through ResourceManager rather
			// than through R.
			convertView = inflater.inflate(ResourceManager.getIdByName(context, ResourceManager.layout, "adapter_devices"), null);
			hodler.tvDeviceName = (TextView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tv_device_name"));
			hodler.tvDeviceType = (TextView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tv_device_type"));
			hodler.ivType = (ImageView) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "iv"));
			hodler.fl = (FrameLayout) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "fl"));
			hodler.linearLayout = (LinearLayout) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "remoteDetails"));
			hodler.powerBtn = (Button) convertView.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "power_btn"));
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}

		// Row text and icon are rebound on every call, so a recycled view shows the current item.
		RemoteControl _rc = mRemoteControls.get(position);
		hodler.tvDeviceName.setText(getShowName(_rc));
		hodler.tvDeviceType.setText(_rc.getRcNameCH());
		
		try {
			String type = getTypeName(_rc.getRcSBType());
			// The icon drawable name is "yk_ctrl_d_" plus the type name. A failed lookup is logged
			// and the previous image is left in place.
			hodler.ivType.setImageResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_d_" + type));
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}

		// The last position is the add tile, so it hides the power button and uses the add
		// background.
		if (position == mRemoteControls.size() - 1) {
			hodler.powerBtn.setVisibility(View.GONE);
		} else {
			hodler.powerBtn.setVisibility(View.VISIBLE);
		}
		if (position == mRemoteControls.size() - 1) {
			hodler.fl.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_item_add"));
		}else {
			hodler.fl.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_item_device"));
		}

		// The position stored in the tag is what onClick, onLongClick and sendPowerCmd's caller
		// use to find the item.
		hodler.linearLayout.setTag(position);
		hodler.linearLayout.setOnClickListener(this);
		hodler.linearLayout.setOnLongClickListener(this);
		hodler.powerBtn.setTag(position);
		hodler.powerBtn.setOnClickListener(this);

		return convertView;
	}
	/**
	 * Maps a type id to a name part of a drawable name, using the "yk_ctrl_type" string array. The
	 * first entry whose text starts with typeId wins, and the text after its first comma is used:
	 * an entry "x,y" matched by "x" gives "y". If nothing matches, the default name is kept. An id
	 * of "-1" always gives "add_ir".
	 */
	private String getTypeName(String typeId) {
		String type = "电视机";
		List<String> arrayDeviceType = Arrays.asList(this.context.getResources().getStringArray(ResourceManager.getIdByName(context, ResourceManager.array, "yk_ctrl_type")));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		if (typeId.equals("-1")) {
			type = "add_ir";
		}
		Logger.e(TAG, "type:" + type);
		return type;
	}

	/**
	 * A connected audio driver is checked before the second audio driver. Either one stores the
	 * connect type and device code, then opens device-type selection. With neither connected, the
	 * driver setup screen opens instead.
	 */
	private void createDevice() {
		Intent intent = new Intent();

		if (DriverAudio.CONN_STATUS) {
			intent.setClass(context, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(context, "device_connect_type", "audio");
			YKanDataUtils.setKeyValue(context, "device_code", "3");
		} else if (DriverAudioTwo.CONN_STATUS) {
			intent.setClass(context, SelectDeviceTypeActivity.class);
			YKanDataUtils.setKeyValue(context, "device_connect_type", "audiotwo");
			YKanDataUtils.setKeyValue(context, "device_code", "3");
		} else {
			intent.setClass(context, DriverActivity.class);
		}

		this.context.startActivity(intent);

	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return this.status;
	}

	/**
	 * Holds the row's child views so a recycled row skips the findViewById calls.
	 */
	class HodlerView {
		TextView tvDeviceName, tvDeviceType;
		ImageView ivType;
		FrameLayout fl;
		LinearLayout linearLayout;
		Button powerBtn;
	}

	@Override
	public void onClick(View v) {
		// Every view that uses this listener must carry an Integer position tag; it is stored in
		// pos for the later steps.
		pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.delete:
			String deviceId = this.mRemoteControls.get(pos).getRcId();
			isDeleteRemoteControl(deviceId);
			break;

		case R.id.remoteDetails:
			// Tapping the add tile starts device creation instead of opening a control.
			if (pos == mRemoteControls.size() - 1) {
				createDevice();
			} else {
				// The provider JSON is parsed into Operators and stored. An empty provider stores
				// null, so no earlier device's provider carries over.
				if (!Utility.isEmpty(mRemoteControls.get(pos).getProvider())) {
					Type type = new TypeToken<Operators>() {
					}.getType();

					YKanDataUtils.provider(context, (Operators) JsonUtil.parseObjecta(mRemoteControls.get(pos).getProvider(), type));
				} else {
					YKanDataUtils.provider(context, null);
				}
				YKanDataUtils.stroedeviceId(mRemoteControls.get(pos).getRcId(), context);
				Intent intent = new Intent(context, IrControlMainActivity.class);
				// The whole RemoteControl travels as an Intent extra for the control screen.
				intent.putExtra("remote_control", mRemoteControls.get(pos));
				Logger.e(TAG, "mRemoteControl:" + mRemoteControls.get(pos));
				this.context.startActivity(intent);
			}

			break;

		case R.id.power_btn:
			sendPowerCmd(context, mRemoteControls.get(pos), v);
			break;
		}
	}

	/**
	 * Removes the row at pos, not the row matching deviceId; deviceId is only used to clear the
	 * stored current-device id when it matches.
	 */
	private void deleteRemoteControl(String deviceId) {
		mBRC.deleteRemoteControlByRcID(mRemoteControls.get(pos).getRcId());
		String stbUsedDeviceId = YKanDataUtils.getdeviceId(context);
		if (deviceId.equals(stbUsedDeviceId)) {
			YKanDataUtils.stroedeviceId("", context);
		}
		mRemoteControls.remove(pos);
		// With at most one entry left, the hosting DevicesActivity reloads its data.
		// notifyDataSetChanged then redraws the rows in either case.
		if (mRemoteControls.size() <= 1) {
			if (this.context instanceof DevicesActivity) {
				DevicesActivity devicesActivity = (DevicesActivity) this.context;
				devicesActivity.initData();
			}
		}
		this.notifyDataSetChanged();
	}

	@SuppressLint("InlinedApi")
	private void isDeleteRemoteControl(final String deviceId) {
		AlertDialog.Builder _builder;
		// Holo light theme is used above API 15; older versions use the default dialog theme.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			_builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			_builder = new AlertDialog.Builder(context);
		}
		View view = View.inflate(context, ResourceManager.getIdByName(context, ResourceManager.layout, "yk_ctrl_delete_ctrl"), null);
		_builder.setView(view);
		final AlertDialog dialog = _builder.create();
		dialog.show();
		Button ok = (Button) view.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "ok"));
		Button cancel = (Button) view.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "cancel"));
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Deletion happens only on OK, and both buttons close the dialog.
				deleteRemoteControl(deviceId);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void sendPowerCmd(Context ctx, RemoteControl currRemoteCtrl, View v) {
		if (!Utility.isEmpty(currRemoteCtrl)) {
			boolean isSTANDARD = driverManager.isStandCode(currRemoteCtrl.getConnType());
			// The driver is kept in the field devices because sendCmd sends through it afterwards.
			devices = driverManager.getCurrDeviceDriver(currRemoteCtrl);
			if (devices.getConnStatus() == 0) {
				// A driver with connection status 0 shows the connection-type popup instead of
				// sending anything. ctx must be an Activity for this cast.
				new AllConTypePopWindow((Activity) ctx).showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				String key = "";
				// rcSBType must be numeric, or parseInt throws. A type not listed below leaves key
				// empty before getKey and sendCmd run.
				int type = Integer.parseInt(currRemoteCtrl.getRcSBType());
				switch (type) {
				case 1:
				case 4:
				case 11:
					key = STBRemoteControlDataKey.POWER.getKey();
					break;
				case 2:
					key = TVRemoteControlDataKey.POWER.getKey();
					break;
				// Type 13 falls through into case 3, so both end with the DVD power key.
				case 13:
					key = DVDRemoteControlDataKey.POWER.getKey();
				case 3:
					key = DVDRemoteControlDataKey.POWER.getKey();
					break;

				case 5:// 投影机
					key = ProjectorRemoteControlDataKey.POWER.getKey();
					break;
				case 6:// 风扇
					key = fanPower(currRemoteCtrl);
					break;
				case 7:// 空调
					// A driver code of "5" uses the plain AIRCON key and then continues through
					// the common send path.
					if (driverManager.getDriverCodeByDriverType(currRemoteCtrl.getConnType()).equals("5")) {
						key = AirConditionRemoteControlDataKey.AIRCON.getKey();
					} else {
						if (isSTANDARD) {
							//这里添加新版本调用
							if (currRemoteCtrl.getVersion()>1) {
								//获取事件管理器
								AirEvent event = getAirEvent(currRemoteCtrl);
								// Versions 2 and 3 ask the AirEvent for the next power value and
								// send it directly, returning before the radix toggling in getKey.
								String value = event.getNextValueByCatogery(AirConCatogery.Power);
								UiUtility.playVibrate(ctx);
								devices.sendCMD(RemoteControlUtil.decode(currRemoteCtrl, value));
								return;
							} else {
								key = AirStandardPower();
							}
							Logger.e(TAG, "key:" + key);
						} else {
							// Non-standard air conditioners use their own sender and also return
							// early.
							sendBLAirCmd(ctx, currRemoteCtrl);
							return;
						}
					}
					break;

				case 8:// 灯
					key = lightPower(currRemoteCtrl);
					break;
				case 10:
					key = BoxRemoteControlDataKey.POWER.getKey();
					break;
				case 12:// 扫地机
					key = SweeperRemoteControlDataKey.POWER.getKey();
					break;
				case 15:// 空气净化器
					key = AirPurifierRemoteControlDataKey.POWER.getKey();
					break;
				}
				
				key = getKey(currRemoteCtrl, key);
				sendCmd(ctx, currRemoteCtrl, key);
			}
		}
	}

	/**
	 * Builds the air conditioner state machine by control version. Version 2 reuses the control's
	 * keys as an RcCommand. Version 3 wraps the ControlData map in an AirV3Command. Any other
	 * version yields null.
	 */
	private AirEvent getAirEvent(RemoteControl mRemoteControl) {
		AirEvent airEvent = null;
		RcCommand rcCommand = null;
		AirV3Command airV3Cmd = null;
		int version = mRemoteControl.getVersion();
		switch (version) {
		case 2:
			rcCommand = (RcCommand) mRemoteControl.getKeys();
			airEvent = rcCommand;
			break;
		case 3:
			mControlData.initData(mRemoteControl);
			HashMap<String, String> hashMap = mControlData.getData();
			airV3Cmd = new AirV3Command(hashMap);
			airEvent = airV3Cmd;
			break;

		default:
			break;
		}
		return airEvent;
	}

	/**
	 * Alternates between the plain key and its "_r" variant on each press by flipping the radix
	 * flag stored on the control. With the flag false, key K comes back unchanged and the flag
	 * becomes true; on the next press, K_r comes back and the flag becomes false.
	 */
	private String getKey(RemoteControl currRemoteCtrl, String key) {
		boolean _flag = currRemoteCtrl.isRadix();
		if (_flag) {
			key = key + "_r";
		}
		currRemoteCtrl.setRadix(!_flag);
		return key;
	}

	private void sendCmd(Context ctx, RemoteControl currRemoteCtrl, String key) {
		if (!Utility.isEmpty(currRemoteCtrl)) {
			mControlData.initData(currRemoteCtrl);
			String cmd = mControlData.getData().get(key);
			// After getKey's flip, a false flag means the "_r" key was requested. If that key has
			// no data, the plain key is tried; for example, K_r falls back to K.
			if (!currRemoteCtrl.isRadix()) {
				if (Utility.isEmpty(cmd)) {
					cmd = mControlData.getData().get(key.replace("_r", ""));
				}
			}

			if (!Utility.isEmpty(cmd)) {
				UiUtility.playVibrate(ctx);
				devices.sendCMD(RemoteControlUtil.decode(currRemoteCtrl, cmd));
			} else {
				// If neither key has data, the user gets a toast and nothing is sent.
				Toast.makeText(ctx, R.string.key_nodata, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Toggles only when the control stores POWEROFF data. Because isFanPowerOn starts true, the
	 * first press sends POWER, the next sends POWEROFF, and so on. Without POWEROFF data, POWER is
	 * always sent and the flag is left alone.
	 */
	private String fanPower(RemoteControl currRemoteCtrl) {
		String powerOn = FannerRemoteControlDataKey.POWER.getKey();
		String powerOff = FannerRemoteControlDataKey.POWEROFF.getKey();
		String key = powerOn;
		mControlData.initData(currRemoteCtrl);
		if (!Utility.isEmpty(mControlData.getData().get(powerOff))) {
			if (isFanPowerOn) {
				key = powerOn;
				isFanPowerOn = false;
			} else {
				key = powerOff;
				isFanPowerOn = true;
			}
		}
		return key;
	}

	/**
	 * Same toggling as fanPower, using the light keys and isLightPowerOn.
	 */
	private String lightPower(RemoteControl currRemoteCtrl) {
		String powerOn = LightRemoteControlDataKey.POWER.getKey();
		String powerOff = LightRemoteControlDataKey.POWEROFF.getKey();
		String key = powerOn;
		mControlData.initData(currRemoteCtrl);
		if (!Utility.isEmpty(mControlData.getData().get(powerOff))) {
			if (isLightPowerOn) {
				key = powerOn;
				isLightPowerOn = false;
			} else {
				key = powerOff;
				isLightPowerOn = true;
			}
		}
		return key;
	}

	/**
	 * Returns "on" first, then "off", alternating on each call.
	 */
	private String AirStandardPower() {
		String powerOn = "on";
		String powerOff = "off";
		String key = powerOn;
		if (isAirStandardPowerOn) {
			key = powerOn;
			isAirStandardPowerOn = false;
		} else {
			key = powerOff;
			isAirStandardPowerOn = true;
		}
		return key;
	}

	/**
	 * Toggle states are held once per adapter, so every device of the same type shares them.
	 */
	boolean isFanPowerOn  = true;
	boolean isLightPowerOn  = true;
	boolean isAirStandardPowerOn = true;
	boolean isBLAirPowerOn = true;

	/**
	 * A new sender is built and loaded with the control on each press. The two calls differ only
	 * in the fifth argument, 1 and then 0, alternating through isBLAirPowerOn.
	 */
	private void sendBLAirCmd(Context ctx, RemoteControl item) {
		SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(ctx);
		mSendCommandOfAirCondition.setAirConditionarray(item);
		UiUtility.playVibrate(ctx);

		if (isBLAirPowerOn) {
			mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			isBLAirPowerOn = false;
		} else {
			mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 0, 0, 0);
			isBLAirPowerOn = true;
		}
	}

	public boolean onLongClick(View v) {
		pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.remoteDetails:
			// The add tile ignores long presses; any other row opens the delete confirmation.
			if (pos != mRemoteControls.size() - 1) {
				String deviceId = this.mRemoteControls.get(pos).getRcId();
				isDeleteRemoteControl(deviceId);
			}
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	/**
	 * If the name equals the Chinese name plus the model, only the model is shown with its hyphens
	 * removed: Chinese name "A", model "B-1" and name "AB-1" give "B1". Otherwise the stored name
	 * is shown, and an empty control gives "".
	 */
	public String getShowName(RemoteControl rc) {
		String showName = "";
		if (!Utility.isEmpty(rc)) {
			Logger.e(TAG, "1:"+rc.getRcName());
			Logger.e(TAG, "1:"+rc.getRcNameCH() + RemoteControlUtil.getModel(rc));
			if (rc.getRcName() .equals(rc.getRcNameCH()+RemoteControlUtil.getModel(rc))) {
				Logger.e(TAG, "yes");
				showName = RemoteControlUtil.getModel(rc).replace("-", "");
			}else {
				Logger.e(TAG, "no");
				showName = rc.getRcName();
			}
			
		}
		return showName;
	}

}
