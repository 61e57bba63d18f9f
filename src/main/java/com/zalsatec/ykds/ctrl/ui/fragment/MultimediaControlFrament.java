/*
 * Shows a multimedia remote-control panel of nine buttons (ok, four directions, play, previous,
 * next, gps) and turns taps and long presses into key strings for the inherited control logic. The
 * layout is looked up by name and inflated into the inherited mLinearLayout once the activity
 * exists. onActivityCreated then runs initView, initClass and binderEvent in that order, because
 * the key-name step and the listeners both use the button fields that initView fills. Both
 * listeners write the inherited key field, and the long-press one also writes resText and tempBtn,
 * before handing off to onClickEvent/sendNormalCommand or onLongClickEvent/LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MultimediaRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class MultimediaControlFrament extends ControlFragment {
	private static final String TAG = MultimediaControlFrament.class.getSimpleName();
	/**
	 * These stay null until onActivityCreated runs initView, and setEnable, binderEvent and
	 * initOSMViews call methods on them directly.
	 */
	private CustomButton okBtn, leftBtn, rightBtn, upBtn, downBtn, playBtn, previousBtn, nextBtn, gpsBtn;
	/**
	 * Passes the RemoteControl up to ControlFragment; the public no-argument constructor below is
	 * the one Android uses when it recreates the fragment, and that path passes nothing up.
	 */
	public MultimediaControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	public MultimediaControlFrament() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// inflate with a non-null root attaches the new views to mLinearLayout and returns that
		// root, so initView searches the whole container.
		View view = inflater.inflate(ResourceManager.getIdByName(mActivity, ResourceManager.layout,
				"yk_ctrl_multimedia_bluetooth_control_view"), mLinearLayout);
		initView(view);
		initClass();
		binderEvent();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the event named here through Utility.onEventEnd each time the panel is paused.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}
	
	protected void initClass() {
		setKeyName();
	}
	
	protected void initView(View view) {
		okBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "ok_btn"));
		leftBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "left_btn"));
		rightBtn = (CustomButton)view
				.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "right_btn"));
		upBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "up_btn"));
		downBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "down_btn"));
		playBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "play_btn"));
		previousBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "previous_btn"));
		nextBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "next_btn"));
		gpsBtn = (CustomButton)view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "gps_btn"));
	}
	
	private void setKeyName() {
		// A custom label is applied only when the control data carries a non-empty key name, and
		// only the ok button gets it, looked up under the DVD OK key.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
		}
	}
	
	private void binderEvent() {
		// Every button shares one click listener and one long-click listener, which tell buttons
		// apart by view id.
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
		gpsBtn.setOnClickListener(mOnClickListener);
		
		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		nextBtn.setOnLongClickListener(onLongClickListener);
		gpsBtn.setOnLongClickListener(onLongClickListener);
	}
	
	@Override
	public void setEnable(boolean isEnable) {
		// Enables or disables all nine buttons together.
		okBtn.setEnabled(isEnable);
		leftBtn.setEnabled(isEnable);
		rightBtn.setEnabled(isEnable);
		upBtn.setEnabled(isEnable);
		downBtn.setEnabled(isEnable);
		playBtn.setEnabled(isEnable);
		previousBtn.setEnabled(isEnable);
		nextBtn.setEnabled(isEnable);
		gpsBtn.setEnabled(isEnable);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The branches compare against compiled R.id values, while initView found the buttons
			// through ResourceManager name lookups, so each name there must resolve to the
			// matching R.id entry for a branch to match.
			int id = v.getId();
			if(id == R.id.play_btn){
				key = DVDRemoteControlDataKey.PLAY.getKey();
			}else if(id == R.id.pause_btn){
				key = DVDRemoteControlDataKey.PAUSE.getKey();
			}else if(id == R.id.back_btn){
				key = DVDRemoteControlDataKey.BACK.getKey();
			}else if(id == R.id.up_btn){
				key = MultimediaRemoteControlDataKey.UP.getKey();
			}else if(id == R.id.left_btn){
				key = MultimediaRemoteControlDataKey.LEFT.getKey();
			}else if(id == R.id.down_btn){
				key = MultimediaRemoteControlDataKey.DOWN.getKey();
			}else if(id == R.id.right_btn){
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();
			}else if(id == R.id.ok_btn){
				key = MultimediaRemoteControlDataKey.OK.getKey();
			}else if(id == R.id.next_btn){
				key = MultimediaRemoteControlDataKey.NEXT.getKey();
			}else if(id == R.id.previous_btn){
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();
			}else if(id == R.id.gps_btn){
				key = MultimediaRemoteControlDataKey.GPS.getKey();
			}
			// For example, tapping next_btn sets key to the multimedia NEXT key, logs it, then
			// calls onClickEvent and sendNormalCommand with it; an empty key skips both calls.
			if (!Utility.isEmpty(key)) {
				Logger.e(TAG, "key:" + key);
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}
		
	};
	
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Besides choosing the key, each branch tags the pressed view with a drawable from
			// drawabeSet and sets resText, which LongClik receives.
			int id = v.getId();
			if(id == R.id.play_btn){
				key = DVDRemoteControlDataKey.PLAY.getKey();
				v.setTag(drawabeSet.get("play"));
				resText = "flag";
			}else if(id == R.id.pause_btn){
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = "flag";
			}else if(id == R.id.back_btn){
				key = DVDRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
			}else if(id == R.id.up_btn){
				key = MultimediaRemoteControlDataKey.UP.getKey();
				// All four direction buttons share the "stand" drawable and the "flag" marker
				// text.
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}else if(id == R.id.left_btn){
				key = MultimediaRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}else if(id == R.id.down_btn){
				key = MultimediaRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}else if(id == R.id.right_btn){
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
			}else if(id == R.id.ok_btn){
				// ok and gps pass their current label instead of "flag" and store themselves in
				// tempBtn for the inherited code.
				key = MultimediaRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
			}else if(id == R.id.next_btn){
				key = MultimediaRemoteControlDataKey.NEXT.getKey();
				v.setTag(drawabeSet.get("next"));
				resText = "flag";
			}else if(id == R.id.previous_btn){
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();
				v.setTag(drawabeSet.get("previous"));
				resText = "flag";
			}else if(id == R.id.gps_btn){
				// gps sets no tag, so the view keeps whatever tag it already had.
				key = MultimediaRemoteControlDataKey.GPS.getKey();
				resText = gpsBtn.getText().toString();
				tempBtn = gpsBtn;
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v,key,resText);
			}
			// Returning true consumes the long press, so Android does not also fire the click
			// listener for it.
			return true;
		}
	};

	@Override
	public void initOSMViews() {
		// Rebuilds the list so it holds only nextBtn, tagged with the "next" drawable.
		osmViews.clear();
		nextBtn.setTag(drawabeSet.get("next"));
		osmViews.add(nextBtn);
	}
	
}
