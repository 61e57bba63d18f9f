/*
 * Runs an on-screen air-conditioner remote for one RemoteControl. It loads the Air state last
 * saved for that remote (or builds a default), draws it on the panel, turns each button click into
 * a command, and saves the state again when the fragment pauses. Version 1 remotes derive their
 * status from mAir through SendCommandOfAirCondition and send either a standard-code key string
 * kept in htcKey or a numbered change. Version 2 and 3 remotes instead step through an AirEvent
 * command table and send the decoded value through devices. Setup has a fixed order: onAttach
 * creates the store, onActivityCreated loads data, finds views, builds the sender and binds
 * clicks, and onResume then applies the state that needs all of these.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

public class AirConditionControlFrament extends ControlFragment {

    private static final String TAG = AirConditionControlFrament.class.getSimpleName();

    /*
     * 空调数据
     */
    private Air mAir;

    /**
     * Shows the fan-speed drawable picked by changgeUI, and is hidden with the other indicators
     * while the unit is off.
     */
    private ImageView airQuantityTv;

    private Button airQuantityBtn;

    /**
     * Despite its name this is an ImageView showing the left-right swing drawable; showText makes
     * it visible only for version 3 remotes, and initStatus hides it when the status has no
     * left-right name.
     */
    private ImageView windLeftBtn;

    /**
     * Built in initClass, so it stays null until onActivityCreated has run; initStatus and every
     * click depend on it.
     */
    private SendCommandOfAirCondition mSendCommandOfAirCondition;

    private ImageView windDirectionTv;

    private Button modeBtn;

    /**
     * Its background switches between the two power drawables in airOpenStatus to show whether the
     * unit is on.
     */
    private CustomButton powerBtn;

    private Button roughWindsBtn;

    private Button windDirectionBtn;

    private Button temperatureAddBtn;

    private Button temperatureReduceBtn;

    private ImageView modeTv;

    private TextView temperatureTv;

    private String windDirectionsString = "自动";

    /**
     * Set only in initClass from the connection type; it is false before that and whenever
     * mRemoteControl is empty.
     */
    private boolean isStandard = false;

    String key = "";

    /**
     * Tells SendCommandOfAirCondition which setting changed: 0 power, 1 mode, 2 speed, 3
     * left-right wind, 4 up-down wind, 5 temperature up, 6 temperature down. It must be set before
     * sendTempValue runs, because that method reads it.
     */
    int changekeyNum = 0;

    /**
     * Last standard-code key; the power handler also reads it as the on/off flag, treating "off"
     * as off and any other value as on.
     */
    String htcKey = "off";

    /**
     * Store named "air_condition", keyed by remote id; it is read in initAirConditionData and the
     * power handler and written in saveAirData.
     */
    private CtrlDataUtils ctrlDataUtils;

    public AirConditionControlFrament() {

    }

    /**
     * Hands the remote to ControlFragment, whose mRemoteControl every method here reads.
     */
    public AirConditionControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
        // Must exist before onActivityCreated, because initAirConditionData reads saved state
        // through it.
        ctrlDataUtils = new CtrlDataUtils(activity.getApplicationContext(), "air_condition");
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With a non-null root, inflate attaches the layout to mLinearLayout and returns that
        // root, so initView searches the whole container.
        View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout,
                "yk_ctrl_air_condition_bluetooth_control_view"), mLinearLayout);
        // Data loads first and initClass runs after initView; onResume's initStatus later needs
        // mAir, the views and mSendCommandOfAirCondition together.
        initAirConditionData();
        initView(view);
        initClass();
        binderEvent();
    }

    private void initStatus() {
        // Version 2 and 3 remotes push the saved mAir into the command table so it resumes from
        // the stored state.
        if (mRemoteControl.getVersion() > 1) {
            AirEvent airEvent = getAirEvent();
            airEvent.setCurrStatus(mAir);
            // A remote whose status has no left-right wind name cannot swing sideways, so that
            // control is greyed out and its indicator hidden.
            if (Utility.isEmpty(airEvent.getCurrStatus().getWindLeft().getName())) {
                roughWindsBtn.setEnabled(false);
                roughWindsBtn.setTextColor(getResources().getColor(R.color.color_control_text));
                windLeftBtn.setVisibility(View.INVISIBLE);
            }
        }
        // Standard-code version 1 remotes have no speed or wind keys, so those buttons are
        // disabled. Every other case, including versions 2 and 3, loads the command array instead.
        if (isStandard && mRemoteControl.getVersion() < 2) {

            airQuantityBtn.setEnabled(false);
            windDirectionBtn.setEnabled(false);
            roughWindsBtn.setEnabled(false);
            airQuantityBtn.setTextColor(getResources().getColor(R.color.color_control_text));
            windDirectionBtn.setTextColor(getResources().getColor(R.color.color_control_text));
            roughWindsBtn.setTextColor(getResources().getColor(R.color.color_control_text));

        } else {
            mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
        }
        airOpenStatus();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatus();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is the point where the panel state is written back, so the next visit restores
        // it.
        Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
        saveAirData();

        Logger.e(TAG, "saveAirData:");
    }

    /**
     * 初始化空调数据
     */
    private void initAirConditionData() {

        // Reads the saved state for this remote id; an empty result means nothing was stored yet.
        mAir = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
        Logger.e(TAG, "mAir:" + mAir);

        if (Utility.isEmpty(mAir)) {
            mAir = new Air(mActivity, mRemoteControl);

            // A remote marked as open on first use starts switched on with temperature 10 and
            // htcKey "on"; otherwise it starts off.
            if (mRemoteControl.isAirFistIsOpen()) {
                mAir.setAirSwitch(1);
                mAir.setTemp(10);
                htcKey = "on";
            } else {
                mAir.setAirSwitch(0);
                htcKey = "off";
            }
        } else {
            // For saved data, htcKey is rebuilt from the stored switch value so the standard power
            // toggle starts in the right direction.
            if (mAir.getAirSwitch() == 1) {
                htcKey = "on";
            } else {
                htcKey = "off";
            }
        }
    }

    /**
     * 空调状态
     */
    private void airOpenStatus() {

        // The unit being on decides both whether the indicators are visible and which power
        // drawable is shown.
        if (mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
            showText();
            powerBtn.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
                    "yk_ctrl_unselected_power"));
        } else {
            goneText();
            powerBtn.setBackgroundResource(ResourceManager.getIdByName(mActivity, ResourceManager.drawable,
                    "yk_ctrl_black_power"));
        }
    }

    /**
     * 保存数据 根据遥控器ID
     */
    private void saveAirData() {

        // Nothing is written when mAir is empty, so an earlier saved state is kept.
        if (!Utility.isEmpty(mAir)) {
            Logger.e(TAG, "mAir:" + mAir);
            ctrlDataUtils.saveAirConditionData(mRemoteControl.getRcId(), mAir);
        }
    }

    /**
     * 显示文字
     */
    private void showText() {
        Utility.showView(modeTv);
        Utility.showView(airQuantityTv);
        Utility.showView(windDirectionTv);
        Utility.showView(temperatureTv);
        // Version 2 and 3 take the status from the command table, while version 1 derives it from
        // mAir and the code type.
        if (mRemoteControl.getVersion() > 1) {
            AirStatus airStatus = getAirEvent().getCurrStatus();

            // Only version 3 shows the left-right indicator; goneText hides it for all versions.
            if (mRemoteControl.getVersion() > 2) {
                Utility.showView(windLeftBtn);
            }
            changgeUI(airStatus);
        } else {
            AirStatus airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            changgeUI(airStatus);

        }

    }

    /**
     * 隐藏文字
     */
    private void goneText() {
        Utility.goneView(modeTv);
        Utility.goneView(airQuantityTv);
        Utility.goneView(windDirectionTv);
        Utility.goneView(temperatureTv);
        Utility.goneView(windLeftBtn);
    }

    protected void initClass() {

        if (!Utility.isEmpty(mRemoteControl)) {
            // Standard code is decided by the driver manager from the connection type, and it
            // selects which sender path the clicks use.
            isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(mRemoteControl.getConnType());
        }

        // The sender gets the same isStandard value, so the two must agree; this is why the flag
        // is set before it.
        mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity, mControlUtil, isStandard);
    }

    /**
     * 初始化view
     * 
     * @param view
     */
    protected void initView(View view) {
        // Every view is found by resource name through ResourceManager, so the layout must define
        // each of these ids.
        modeBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "mode_btn"));
        temperatureTv = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "temperature"));
        airQuantityBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "air_quantity_btn"));
        windDirectionBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "wind_direction_btn"));
        powerBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "power_btn"));
        roughWindsBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "rough_winds_btn"));
        temperatureAddBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "temperature_add_btn"));
        temperatureReduceBtn = (Button) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "temperature_reduce_btn"));
        modeTv = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "mode_tv"));
        airQuantityTv = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "air_quantity_tv"));
        windDirectionTv = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "wind_direction_tv"));
        temperatureTv = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "temperature_tv"));
        windLeftBtn = (ImageView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id,
                "wind_left_btn"));
    }

    private void binderEvent() {

        // All seven buttons share one listener, which branches on the view id.
        modeBtn.setOnClickListener(mOnClickListener);
        airQuantityBtn.setOnClickListener(mOnClickListener);
        windDirectionBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        roughWindsBtn.setOnClickListener(mOnClickListener);
        temperatureAddBtn.setOnClickListener(mOnClickListener);
        temperatureReduceBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // When checkConnectStatus reports true, a popup is shown centred over the clicked view
            // and nothing is sent.
            if (checkConnectStatus()) {
                mAllConTypePopWindow = new AllConTypePopWindow(mActivity);
                mAllConTypePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                return;
            }

            // With no command data for this code type, the click only shows the "key_nodata"
            // message.
            if (!mSendCommandOfAirCondition.isData(isStandard)) {
                UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string,
                        "key_nodata"));
                return;
            }
            // While the unit is off, only the power button works; any other button shows a message
            // and stops.
            if (!mSendCommandOfAirCondition.isAirOpenStatus(mAir) && view.getId() != R.id.power_btn) {
                UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string,
                        "airconditioning_is_open_state"));
                return;
            }

            // Version 2 and 3 remotes leave here, so the rest of this method handles version 1
            // only.
            if (mRemoteControl.getVersion() > 1) {
                onClickAdvVersion(view);
                return;
            }

            AirStatus airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);

            // The temperature name must be a decimal integer, or parseInt throws
            // NumberFormatException; this parsed value feeds getStandardKey.
            int tempkey = Integer.parseInt(airStatus.getTemp().getName());

            switch (view.getId()) {
                case R.id.mode_btn: {
                    // 模式
                    changekeyNum = 1;
                    // Advances the mode by one; for standard code the next line turns it into a
                    // key with a fixed 18 for the dry/auto/wind-style modes.
                    mAir.setCurrMode(mAir.getCurrMode() + 1);
                    if (isStandard) {
                        getStandardKey(tempkey, 18);
                        mSendCommand.sendAirNormalCommand(htcKey);
                    } else {

                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    }
                    break;
                }
                case R.id.power_btn: {
                    // 电源
                    changekeyNum = 0;
                    if (isStandard) {
                        Logger.e(TAG, "htcKey:" + htcKey);
                        // Switching on a remote that has no saved data starts in mode 0 at 26
                        // degrees and sends "on". With saved data it sends the mode/temperature
                        // key built by getStandardKey instead.
                        if (htcKey.equals("off")) {
                            if (Utility.isEmpty(ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId()))) {
                                htcKey = "on";
                                int nowmode = 0;
                                mAir.setCurrMode(nowmode);
                                mAir.setAirSwitch(1);
                                mAir.getAirMode()[nowmode].setTemperature(26);
                            } else {
                                getStandardKey(tempkey, 18);
                                mAir.setAirSwitch(1);
                            }

                        } else {
                            // Switching off saves at once, so the stored state matches what was
                            // sent.
                            htcKey = "off";
                            mAir.setAirSwitch(0);
                            saveAirData();
                        }
                        // The panel is refreshed before sending so the indicators follow the new
                        // switch value.
                        airOpenStatus();
                        mSendCommand.sendAirNormalCommand(htcKey);

                    } else {
                        // Toggles the power index: index 1 gives 1 % 2 + 1 = 2, index 2 gives 0 +
                        // 1 = 1, and index 0 also gives 1. A result of 2 triggers a save.
                        int airswitch = airStatus.getPower().getIndex() % 2 + 1;
                        mAir.setAirSwitch(airswitch);
                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                        airOpenStatus();
                        Logger.e(TAG, "airswitch" + airswitch);
                        if (airswitch == 2) {
                            saveAirData();
                        }

                    }

                    break;
                }
                case R.id.wind_direction_btn: {

                    // 上下风向
                    changekeyNum = 4;
                    // Each wind or speed button stores the current index plus one; the sender is
                    // left to map that number to a command.
                    mAir.getCurrAirMode().setNotautoWindDirectionNum(airStatus.getWindUp().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                }
                case R.id.rough_winds_btn: {
                    // 左右风向
                    changekeyNum = 3;
                    mAir.getCurrAirMode().setAutoWindDirectionNum(airStatus.getWindLeft().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                }
                case R.id.air_quantity_btn: {
                    // 风量
                    changekeyNum = 2;
                    mAir.getCurrAirMode().setAirQuantityNum(airStatus.getSpeed().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                }
                case R.id.temperature_add_btn: {
                    // 温度加
                    changekeyNum = 5;
                    int temp = mAir.getCurrAirMode().getTemperature();
                    // The temperature stays within 16 to 30. At 30 the value is left unchanged but
                    // still sent, so the key repeats the current setting.
                    if (temp < 30) {
                        temp++;
                        mAir.getCurrAirMode().setTemperature(temp);
                    }
                    sendTempValue(temp);
                    break;
                }
                case R.id.temperature_reduce_btn: {

                    // 温度减
                    changekeyNum = 6;
                    int temp = mAir.getCurrAirMode().getTemperature();
                    if (temp > 16) {
                        temp--;
                        mAir.getCurrAirMode().setTemperature(temp);
                    }
                    sendTempValue(temp);
                    break;
                }

                default:
                    break;
            }

            // The status is recomputed after the change so the panel shows the values just sent.
            airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            changgeUI(airStatus);
            if (Utility.isEmpty(key)) {
                onClickEvent(key);
            }

        }

    };


    private void onClickAdvVersion(View view) {
        // A null command table is logged and the click is dropped without touching the UI.
        AirEvent event = getAirEvent();
        if (Utility.isEmpty(event)) {
            Log.i(TAG, "error:没有数据");
            return;
        }

        String value = "";
        switch (view.getId()) {
            case R.id.power_btn:
                value = event.getNextValueByCatogery(AirConCatogery.Power);
                break;
            case R.id.mode_btn:
                value = event.getNextValueByCatogery(AirConCatogery.Mode);
                break;
            case R.id.air_quantity_btn:
                value = event.getNextValueByCatogery(AirConCatogery.Speed);
                break;
            case R.id.wind_direction_btn:
                value = event.getNextValueByCatogery(AirConCatogery.WindUp);
                break;
            case R.id.rough_winds_btn:
                value = event.getNextValueByCatogery(AirConCatogery.WindLeft);
                break;
            case R.id.temperature_add_btn:

                // Version 2 always steps the temperature. Version 3 does so only when the current
                // mode value is "h" or "r"; in any other mode value stays "" and nothing is sent.
                if (mRemoteControl.getVersion() == 2) {
                    value = event.getNextValueByCatogery(AirConCatogery.Temp);
                } else {
                    if ("h".equals(event.getCurrValue(AirConCatogery.Mode))
                            || "r".equals(event.getCurrValue(AirConCatogery.Mode))) {
                        value = event.getNextValueByCatogery(AirConCatogery.Temp);
                    }
                }

                break;
            case R.id.temperature_reduce_btn:

                if (mRemoteControl.getVersion() == 2) {
                    // Reduce uses the previous entry of the temperature list, where add uses the
                    // next one.
                    value = event.getForwardValueByCatogery(AirConCatogery.Temp);
                } else {
                    if ("h".equals(event.getCurrValue(AirConCatogery.Mode))
                            || "r".equals(event.getCurrValue(AirConCatogery.Mode))) {
                        value = event.getForwardValueByCatogery(AirConCatogery.Temp);
                    }
                }

                break;
        }

        Log.i(TAG, "value:" + value);
        // Only a non-empty value vibrates and sends; the value is decoded against the remote's
        // control data first.
        if (!Utility.isEmpty(value)) {
            UiUtility.playVibrate(mControlUtil.getContext());
            devices.sendCMD(RemoteControlUtil.decode(mControlUtil.getControl(), value));
        }

        // The panel is refreshed from the event's current status even when nothing was sent.
        onRefreshUI(event);
    }

    private AirEvent airEvent = null;

    private AirEvent getAirEvent() {

        // Version 2 casts the remote's keys to RcCommand on every call. Version 3 builds
        // AirV3Command once and then reuses the cached object, so its state lasts for the life of
        // this fragment. Any other version returns whatever airEvent already holds.
        switch (mRemoteControl.getVersion()) {
            case 2:
                airEvent = (RcCommand) mRemoteControl.getKeys();
                break;
            case 3:
                // The data map is fetched on every call, but it is used only when the cached
                // command is still null.
                HashMap<String, String> hashMap = mControlUtil.getControlData().getData();

                if (airEvent == null) {
                    airEvent = new AirV3Command(hashMap);
                }

                break;
        }

        return airEvent;

    }

    /***
     * V2/V3遥控 刷新UI
     * 
     * @param command
     */
    private void onRefreshUI(AirEvent command) {
        // Mirrors the table's indices into mAir, so saveAirData stores the version 2/3 state and
        // isAirOpenStatus reads the new power index.
        mAir.setVersion(mRemoteControl.getVersion());
        AirStatus airStatus = command.getCurrStatus();
        mAir.setAirSwitch(airStatus.getPower().getIndex());
        mAir.setCurrMode(airStatus.getMode().getIndex());
        mAir.setSpeed(airStatus.getSpeed().getIndex());
        mAir.setWindu(airStatus.getWindUp().getIndex());
        mAir.setWindl(airStatus.getWindLeft().getIndex());
        mAir.setTemp(airStatus.getTemp().getIndex());

        changgeUI(airStatus);
        airOpenStatus();
    }

    /**
     * 改变空调界面文字
     * 
     * @param airStatus
     */
    public void changgeUI(AirStatus airStatus) {
        // Mode, speed and wind values are shown as drawables named from their value names, while
        // temperature is shown as text.
        modeTv.setBackgroundResource(getKeyName(airStatus.getMode().getName()));
        temperatureTv.setText(airStatus.getTemp().getName());
        airQuantityTv.setBackgroundResource(getKeyName(airStatus.getSpeed().getName()));
        windDirectionTv.setBackgroundResource(getKeyName(airStatus.getWindUp().getName()));

        windLeftBtn.setBackgroundResource(getKeyName(airStatus.getWindLeft().getName()));
        Log.i(TAG, "up:" + airStatus.getWindUp().getName());
        Log.i(TAG, "left:" + airStatus.getWindLeft().getName());
    }

    // 获取模式
    private void getStandardKey(int tempkey, int tempValue) {
        // The current mode must have an entry in the map, or modekey is null and equals throws.
        int nowmode = mAir.getCurrMode();
        String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
        // For keys "a", "d" and "w" the key has no temperature: the mode's temperature is forced
        // to tempValue and htcKey becomes "a" plus the mode key, such as "ad". Other modes append
        // the temperature, so a mode key "h" with tempkey 26 gives "ah26".
        if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
            mAir.getCurrAirMode().setTemperature(tempValue);
            htcKey = "a" + modekey;
        } else {
            htcKey = "a" + modekey + tempkey;
        }
    }

    /**
     * 发送指令
     * 
     * @param temp
     */
    private void sendTempValue(int temp) {
        if (isStandard) {

            int nowmode = mAir.getCurrMode();
            String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
                    .get(nowmode);
            // This follows the same key rule as getStandardKey but uses the new temperature, and
            // it does not overwrite the stored temperature for the modes without one.
            if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
                htcKey = "a" + modekey;
            } else {
                htcKey = "a" + modekey + temp;
            }
            mSendCommand.sendAirNormalCommand(htcKey);
        } else {
            // Non-standard remotes send the change numbered by changekeyNum, which the caller set
            // to 5 or 6.
            mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
        }
    }

    public int getKeyName(String name) {
        // A value name n resolves to the drawable named "yk_air_" followed by n, so every name the
        // status can hold needs a matching drawable.
        return ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_air_" + name);
    }
}
