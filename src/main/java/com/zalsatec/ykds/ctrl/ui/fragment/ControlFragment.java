package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 控制面板的基类：面板把自己的布局放进 mLinearLayout，点按键经遥控器的驱动发码，长按通过驱动学习这个键的码。
 */
public class ControlFragment extends Fragment {

	/** What DriverWifi's handler sends after startLearn (its Status class is package-private). */
	static final int LEARN_SUCCESS = 1002;
	static final int LEARN_FAIL = 1003;

	private static final String ARG_REMOTE = "remote_control";

	protected Activity mActivity;
	protected LinearLayout mLinearLayout;
	protected RemoteControl mRemoteControl;
	protected ControlUtil mControlUtil;
	protected Devices devices;
	protected SendCommand mSendCommand;
	protected AllConTypePopWindow mAllConTypePopWindow;
	protected String deviceId;
	/** The key of the last press and the label of the last long-pressed key */
	protected String key = "";
	protected String resText;
	protected TextView tempBtn;
	/** Images per kind of key that the panels tag keys with; this program ships none. */
	protected HashMap<String, Integer> drawabeSet = new HashMap<String, Integer>();
	protected List<View> osmViews = new ArrayList<View>();

	public ControlFragment() {
	}

	/** The remote also goes into the arguments, so a fragment the system recreates has it. */
	public ControlFragment(RemoteControl mRemoteControl) {
		this.mRemoteControl = mRemoteControl;
		Bundle args = new Bundle();
		args.putSerializable(ARG_REMOTE, mRemoteControl);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		if (mRemoteControl == null) {
			mRemoteControl = (RemoteControl) getArguments().getSerializable(ARG_REMOTE);
		}
		deviceId = mRemoteControl.getRcId();
		mControlUtil = new ControlUtil(activity, mRemoteControl);
		devices = DeviceDriverManager.instanceDriverManager(activity).getCurrDeviceDriver(mRemoteControl);
		mSendCommand = new SendCommand(mControlUtil, devices);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		return mLinearLayout;
	}

	/** True when the remote's driver is not connected. */
	protected boolean checkConnectStatus() {
		return devices.getConnStatus() == 0;
	}

	private boolean showConnectTypes(View v) {
		if (!checkConnectStatus()) {
			return false;
		}
		mAllConTypePopWindow = new AllConTypePopWindow(mActivity);
		mAllConTypePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		return true;
	}

	/** Sends the key's code; a driver that is not connected shows the connection types instead. */
	protected void sendNormalCommand(View v, String key) {
		if (showConnectTypes(v)) {
			return;
		}
		if (Utility.isEmpty(mControlUtil.getControlData().getData().get(key))) {
			UiUtility.showToast(mActivity, R.string.key_nodata);
			return;
		}
		mSendCommand.sendAirNormalCommand(key);
	}

	protected void onClickEvent(String key) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "key_click", key);
	}

	protected void onLongClickEvent(String key) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "key_learn", key);
	}

	/**
	 * Learns the key through the remote's driver and keeps the learned code in the remote's key
	 * table. Only the Wi-Fi centre learns; the other drivers never answer.
	 */
	protected void LongClik(View v, final String key, String resText) {
		if (showConnectTypes(v)) {
			return;
		}
		devices.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LEARN_SUCCESS) {
					mControlUtil.getControlData().saveCode(mRemoteControl, key, (String) msg.obj);
					UiUtility.showToast(mActivity, R.string.learn_success);
				} else if (msg.what == LEARN_FAIL) {
					UiUtility.showToast(mActivity, R.string.learn_fail);
				}
			}
		});
		// DriverWifi.startLearn answers false although it learns, so the result is not used.
		devices.startLearn(mRemoteControl.getRcId(), key);
	}

	/** Shows the key's own label when the key table has one. */
	protected void initKeyName(CustomButton btn, String key, ControlUtil controlUtil) {
		String name = controlUtil.getControlData().getKeyName().get(key);
		if (!Utility.isEmpty(name)) {
			btn.setText(name);
		}
	}

	/** A key that has a code gets the background. */
	protected void KeyBackground(CustomButton btn, int drawableResId, String key, ControlUtil controlUtil) {
		if (!Utility.isEmpty(controlUtil.getControlData().getData().get(key))) {
			btn.setBackgroundResource(drawableResId);
		}
	}

	public void setEnable(boolean enabled) {
	}

	/** The panel's keys a learning guide would point at, tagged with their images. */
	public void initOSMViews() {
	}
}
