/*
 * Adds a timed on/off task for a remote-control centre. onCreate finds the remote's device by MAC
 * address and keeps its did. The confirm button formats the picked time, creates the task on the
 * device cloud in a background thread, and saves the row only when creation succeeds.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.larksmart7618.sdk.communication.tools.commen.ToastTools;
import com.sellavia.live.R;
import com.sellavia.live.entities.SchedulerResult;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.Locale;

/**
 * 添加遥控中心的定时任务：选时间与定时开/关，在设备云上建任务，记下这一行后关闭。
 * extras: "mRemoteControl" 遥控器，"action" 2 = 添加（定时列表的添加按钮，本程序唯一的调用）。
 */
public class SchedulerActivity extends RotationActivity {

	private RemoteControl ctr;
	private String did;
	private TimePicker picker;
	private ProgressDialogUtils dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scheduler);
		picker = (TimePicker) findViewById(R.id.scheduler_picker);
		picker.setIs24HourView(true);
		dialog = new ProgressDialogUtils(this);
		ctr = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
		// A missing remote or an unknown device closes the screen at once, so onclick can rely on
		// ctr and did being set.
		GizWifiDevice device = ctr == null ? null
				: WifiConfigManager.instanceWifiConfigManager(this).getGizWifiDevice(ctr.getDeviceAddr());
		if (device == null) {
			ToastTools.long_Toast(this, getString(R.string.scheduler_no_device));
			finish();
			return;
		}
		did = device.getDid();
	}

	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			// Locale.US keeps the digits ASCII, so 7:05 becomes "07:05", the HH:mm form that
			// DBScheduler stores.
			String time = String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
			final DBScheduler item = new DBScheduler(ctr.getRcId(), time,
					((RadioButton) findViewById(R.id.scheduler_on)).isChecked());
			// The progress dialog is shown before the network call and dismissed on the UI thread
			// whatever the result.
			dialog.sendMessage(1);
			new Thread(new Runnable() {
				public void run() {
					String json = TaskSchedulerUtils.doCreateScheduler(SchedulerActivity.this, did, item);
					SchedulerResult s = new Gson().fromJson(json, SchedulerResult.class);
					// A null parse result or an empty id counts as failure: state stays false and
					// nothing is saved.
					if (s != null && !TextUtils.isEmpty(s.getId())) {
						item.setTaskId(s.getId());
						item.setState(true);
						TaskSchedulerUtils.saveToDB(item);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismissDlg();
							// state doubles as the success flag: success closes the screen, and
							// failure keeps it open with a toast.
							if (item.isState()) {
								finish();
							} else {
								ToastTools.long_Toast(SchedulerActivity.this, getString(R.string.scheduler_create_fail));
							}
						}
					});
				}
			}).start();
			break;
		}
	}
}
