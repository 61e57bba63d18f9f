/*
 * Shows a four-button light control panel with the power, power_off, wpower and wpower_off keys.
 * Once the activity exists it inflates the light layout into the base class's container, finds the
 * buttons, sets their backgrounds from the control data, and wires one click listener and one
 * long-click listener to all four. Each listener maps the view ID to a YKLightRemoteControlDataKey
 * value stored in the inherited key field. Clicks go to onClickEvent and sendNormalCommand; long
 * presses tag the view with an on or off drawable and go to onLongClickEvent and LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 描述: 灯全码库厂控制FRAMGEMENT
 */
public class LightV4ControlFrament extends ControlFragment {

    private static final String TAG = LightV4ControlFrament.class.getSimpleName();

    private CustomButton power, poweroff, wpower, wpoweroff;

    /**
     * Hands the remote control to ControlFragment, whose mControlUtil supplies the data used for
     * the key backgrounds.
     */
    public LightV4ControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * No-argument form, needed when Android re-creates the fragment from saved state.
     */
    public LightV4ControlFrament() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The layout is attached to mLinearLayout from the base class. initView runs before
        // binderEvent because the listeners are set on the fields it fills.
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.yk_ctrl_light_bluetooth_control_view_4, mLinearLayout);
        initView(view);
        binderEvent();
    }

    protected void initView(View view) {

        power = (CustomButton) view.findViewById(R.id.power);
        poweroff = (CustomButton) view.findViewById(R.id.power_off);
        wpower = (CustomButton) view.findViewById(R.id.wpower);
        wpoweroff = (CustomButton) view.findViewById(R.id.wpower_off);
        // Backgrounds are applied right after the lookups, while the views are still being set up.
        setKeyBackground();
    }

    /**
     * Does nothing when the control data has no data. Otherwise each button is passed to
     * KeyBackground with its key and a drawable: yk_ctrl_non_open for power and wpower, and
     * yk_ctrl_non_close for power_off and wpower_off.
     */
    private void setKeyBackground() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getData())) {
            KeyBackground(power, R.drawable.yk_ctrl_non_open, YKLightRemoteControlDataKey.POWER.getKey(), mControlUtil);
            KeyBackground(poweroff, R.drawable.yk_ctrl_non_close, YKLightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
            KeyBackground(wpower, R.drawable.yk_ctrl_non_open, YKLightRemoteControlDataKey.WPOWER.getKey(), mControlUtil);
            KeyBackground(wpoweroff, R.drawable.yk_ctrl_non_close, YKLightRemoteControlDataKey.WPOWEROFF.getKey(), mControlUtil);
        }
    }


    /**
     * All four buttons share the same two listeners, which tell them apart only by view ID.
     */
    private void binderEvent() {
        power.setOnClickListener(mOnClickListener);
        poweroff.setOnClickListener(mOnClickListener);
        wpower.setOnClickListener(mOnClickListener);
        wpoweroff.setOnClickListener(mOnClickListener);

        power.setOnLongClickListener(onLongClickListener);
        poweroff.setOnLongClickListener(onLongClickListener);
        wpower.setOnLongClickListener(onLongClickListener);
        wpoweroff.setOnLongClickListener(onLongClickListener);


    }

    @Override
    public void setEnable(boolean enabled) {
        // All four buttons are enabled or disabled together.
        power.setEnabled(enabled);
        poweroff.setEnabled(enabled);
        wpower.setEnabled(enabled);
        wpoweroff.setEnabled(enabled);
    }

    @Override
    public void initOSMViews() {
        // Rebuilt from empty on each call. Only power and power_off are registered, tagged with
        // the "light_color_on" and "light_color_off" drawables; the wpower pair is not added.
        osmViews.clear();
        power.setTag(drawabeSet.get("light_color_on"));
        osmViews.add(power);
        poweroff.setTag(drawabeSet.get("light_color_off"));
        osmViews.add(poweroff);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An unknown ID matches no case and leaves key unchanged. A non-empty key is then
            // reported through onClickEvent and sent through sendNormalCommand.
            switch (v.getId()) {
                case R.id.power:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.power_off:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    break;

                case R.id.wpower:
                    key = YKLightRemoteControlDataKey.WPOWER.getKey();
                    break;

                case R.id.wpower_off:
                    key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
                    break;

                default:
                    break;
            }
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            // The two "on" keys tag the view with "light_color_on" and the two "off" keys with
            // "light_color_off" before onLongClickEvent and LongClik run.
            switch (v.getId()) {
                case R.id.power:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("light_color_on"));
                    break;
                case R.id.power_off:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    v.setTag(drawabeSet.get("light_color_off"));
                    break;

                case R.id.wpower:
                    key = YKLightRemoteControlDataKey.WPOWER.getKey();
                    v.setTag(drawabeSet.get("light_color_on"));
                    break;

                case R.id.wpower_off:
                    key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
                    v.setTag(drawabeSet.get("light_color_off"));
                    break;

                default:
                    break;
            }
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    };

}
