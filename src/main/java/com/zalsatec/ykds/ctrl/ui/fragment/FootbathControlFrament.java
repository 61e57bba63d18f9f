/*
 * Shows the footbath control panel for one remote control. Once the activity exists it inflates a
 * layout into the base class's container and finds the six buttons. It applies custom key names
 * when the control data has any, and wires every button to one click listener and one long-click
 * listener. Both listeners map the view ID to a FootbathRemoteControlDataKey value stored in the
 * inherited key field. A click then calls onClickEvent and sendNormalCommand; a long press also
 * records the button's text and sets its drawable tag before onLongClickEvent and LongClik. The
 * base class uses setEnable and initOSMViews to toggle the buttons and to collect the views that
 * get special drawables.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.FootbathRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 描述:泡脚仪码库控制FRAGMENT
 */
public class FootbathControlFrament extends ControlFragment {

    /**
     * onResume prefixes this tag with "wave" when logging.
     */
    private static final String TAG = FootbathControlFrament.class.getSimpleName();

    private CustomButton heatBtn, shockBtn, waveBtn, timeBtn, tempureBtn;
    /**
     * The power control is a plain TextView, and setKeyName does not pass it to initKeyName.
     */
    private TextView powerBtn;

    /**
     * Hands the remote control to ControlFragment, which the inherited helpers such as
     * mControlUtil and deviceId work from.
     */
    public FootbathControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * No-argument form, needed when Android re-creates the fragment from saved state.
     */
    public FootbathControlFrament() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Inflating with a non-null parent attaches the layout to mLinearLayout and returns that
        // parent, so initView searches mLinearLayout. initView must run before initClass and
        // binderEvent, because both use the button fields.
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The layout ID is resolved by name at runtime through ResourceManager rather than through
        // R.layout.
        View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout, "yk_ctrl_footbath_bluetooth_control_view"), mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
    }

    protected void initView(View view) {
        powerBtn = (TextView) view.findViewById((ResourceManager.getIdByName(mActivity, ResourceManager.id, "power_btn")));
        heatBtn = (CustomButton) view.findViewById((ResourceManager.getIdByName(mActivity, ResourceManager.id, "heat_btn")));
        shockBtn = (CustomButton) view.findViewById((ResourceManager.getIdByName(mActivity, ResourceManager.id, "shock_btn")));
        waveBtn = (CustomButton) view.findViewById((ResourceManager.getIdByName(mActivity, ResourceManager.id, "wave_btn")));
        timeBtn = (CustomButton) view.findViewById((ResourceManager.getIdByName(mActivity, ResourceManager.id, "time_btn")));
        // This button alone is found through R.id directly; the other five IDs are resolved by
        // name.
        tempureBtn = (CustomButton) view.findViewById((R.id.temp_btn));
    }

    protected void initClass() {
        setKeyName();
    }

    /**
     * When the control data has no key names, the layout's default labels stay as they are.
     * Otherwise each of the five CustomButtons gets its label from initKeyName for its matching
     * key.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(heatBtn, FootbathRemoteControlDataKey.HEAT.getKey(), mControlUtil);
            initKeyName(shockBtn, FootbathRemoteControlDataKey.SHOCK.getKey(), mControlUtil);
            initKeyName(waveBtn, FootbathRemoteControlDataKey.WAVE.getKey(), mControlUtil);
            initKeyName(timeBtn, FootbathRemoteControlDataKey.TIME.getKey(), mControlUtil);
            initKeyName(tempureBtn, FootbathRemoteControlDataKey.TEMP.getKey(), mControlUtil);
        }
    }

    /**
     * All six controls share the same two listeners, which tell the controls apart only by view
     * ID.
     */
    private void binderEvent() {
        powerBtn.setOnClickListener(mOnClickListener);
        heatBtn.setOnClickListener(mOnClickListener);
        shockBtn.setOnClickListener(mOnClickListener);
        waveBtn.setOnClickListener(mOnClickListener);
        timeBtn.setOnClickListener(mOnClickListener);
        tempureBtn.setOnClickListener(mOnClickListener);

        powerBtn.setOnLongClickListener(onLongClickListener);
        heatBtn.setOnLongClickListener(onLongClickListener);
        shockBtn.setOnLongClickListener(onLongClickListener);
        waveBtn.setOnLongClickListener(onLongClickListener);
        timeBtn.setOnLongClickListener(onLongClickListener);
        tempureBtn.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // deviceId is inherited and is logged here for diagnosis only.
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setEnable(boolean enabled) {
        // All six controls are switched together; none is left enabled on its own.
        powerBtn.setEnabled(enabled);
        heatBtn.setEnabled(enabled);
        shockBtn.setEnabled(enabled);
        waveBtn.setEnabled(enabled);
        timeBtn.setEnabled(enabled);
        tempureBtn.setEnabled(enabled);
    }

    @Override
    public void initOSMViews() {
        // Clearing first lets repeated calls rebuild the list without duplicates. Only the power
        // control is registered, tagged with the "app_square" drawable.
        osmViews.clear();
        powerBtn.setTag(drawabeSet.get("app_square"));
        osmViews.add(powerBtn);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Maps the clicked view's ID to its footbath key. A non-empty key is first reported
            // through onClickEvent and then sent with the view through sendNormalCommand.
            int i = v.getId();
            if (i == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
            } else if (i == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();

            } else if (i == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();

            } else if (i == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();

            } else if (i == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();

            } else if (i == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();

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
            int i = v.getId();
            if (i == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = powerBtn.getText().toString();
                tempBtn = powerBtn;
            } else if (i == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();
                v.setTag(drawabeSet.get("square"));
                resText = heatBtn.getText().toString();
                tempBtn = heatBtn;

            } else if (i == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();
                resText = shockBtn.getText().toString();
                v.setTag(drawabeSet.get("tv_figure"));
                tempBtn = shockBtn;

            } else if (i == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = waveBtn.getText().toString();
                tempBtn = waveBtn;

            } else if (i == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = timeBtn.getText().toString();
                tempBtn = timeBtn;

            } else if (i == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = tempureBtn.getText().toString();
                tempBtn = tempureBtn;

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
