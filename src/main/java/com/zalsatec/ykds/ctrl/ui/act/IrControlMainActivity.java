/*
 * Control screen for the remote in the "remote_control" extra: the title shows the cloud name when
 * there is one and the user's name otherwise, and panel picks the fragment by device type.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;
import android.widget.TextView;

import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.AirConditionControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.FootbathControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV4ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.MultimediaControlFrament;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 遥控器控制界面：extra "remote_control" 的遥控器，按设备类型显示控制面板
 */
public class IrControlMainActivity extends RotationFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_ir_control_main);
		// The extra is required; a missing remote throws NullPointerException on the next line.
		RemoteControl rc = (RemoteControl) getIntent().getSerializableExtra("remote_control");
		((TextView) findViewById(R.id.ctrl_title)).setText(Utility.isEmpty(rc.getRcNameCH()) ? rc.getRcName() : rc.getRcNameCH());
		// On recreation the FragmentManager restores the existing panel, so adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.ctrl_panel, panel(rc)).commit();
		}
	}

	/** 7 air conditioner, 8 light, 14 footbath, every other type the multimedia panel. */
	static ControlFragment panel(RemoteControl rc) {
		// String.valueOf turns a null type into "null", which falls to the default case instead of
		// throwing in the string switch.
		switch (String.valueOf(rc.getRcSBType())) {
		case "7":
			return new AirConditionControlFrament(rc);
		case "8":
			return new LightV4ControlFrament(rc);
		case "14":
			return new FootbathControlFrament(rc);
		default:
			return new MultimediaControlFrament(rc);
		}
	}
}
