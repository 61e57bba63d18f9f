/*
 * Lists the timed tasks stored for one remote control and lets the user switch each one on or off,
 * or delete it. onCreate resolves the remote from the intent and its device id, which every server
 * call uses. onResume reloads the rows on a worker thread. Each click runs TaskSchedulerUtils on a
 * worker thread, which updates the server, the database and the shared item. The worker then posts
 * codes to handler, which refreshes the list, shows toasts and closes the dialog on the main
 * thread.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.larksmart7618.sdk.communication.tools.commen.ToastTools;
import com.sellavia.live.R;
import com.sellavia.live.adapter.CommonAdapter;
import com.sellavia.live.entities.SchedulerResult;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.tablemanager.Connector;

public class SchedulerListActivity extends RotationActivity { 

	/**
	 * Message codes for handler; worker threads post these instead of touching views.
	 */
	private static final int HANDLER_NOTICE = 100;
	private static final int HANDLER_CREATE_FAIL= 101;
	private static final int HANDLER_CLOSE_DIALOG = 102;
	private static final int HANDLER_DELETE_FAIL= 103;
	private static final int HANDLER_GET_DID_FAIL = 104;
	
	private ListView lv;
	private CommonAdapter<DBScheduler> adapter;
	private List<DBScheduler> mList = new ArrayList<DBScheduler>();
	private RemoteControl ctr;
	private String did;
	private ProgressDialogUtils dialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages can still be queued after finish() has been called, for example from the
			// background load. Dropping them here keeps the handler from touching the adapter or
			// dialog of a closing screen; the notice that closes the screen still shows.
			if(SchedulerListActivity.this.isFinishing() && msg.what != HANDLER_GET_DID_FAIL) return;
			switch (msg.what) {
			case HANDLER_NOTICE:
				adapter.notifyDataSetChanged();
				break;
			case HANDLER_CREATE_FAIL:
				ToastTools.long_Toast(SchedulerListActivity.this, "创建定时开任务失败");
				break;
			case HANDLER_CLOSE_DIALOG:
				dialog.dismissDlg();
				break;
			case HANDLER_DELETE_FAIL:
				ToastTools.long_Toast(SchedulerListActivity.this, "关闭定时开任务失败");
				break;
			case HANDLER_GET_DID_FAIL:
				ToastTools.long_Toast(SchedulerListActivity.this, "获取不到设备Id");
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scheduler_list);
		ctr = (RemoteControl) this.getIntent().getSerializableExtra("mRemoteControl");
		if(ctr!=null){
			try {
				// The device id comes from the Wi-Fi device that matches the remote's address. Any
				// exception on the way shows a toast and closes the screen, and did stays null.
				did = WifiConfigManager.instanceWifiConfigManager(this).getGizWifiDevice(ctr.getDeviceAddr()).getDid();
			} catch (Exception e) {
				handler.sendEmptyMessage(HANDLER_GET_DID_FAIL);
				finish();
			}
		}
		initView();
		Connector.getDatabase();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the rows match the database after the user returns from
		// another screen.
		if(ctr!=null){
			initData();
		}
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.act_scheduler_lv);
		dialog = new ProgressDialogUtils(SchedulerListActivity.this);
		adapter = new CommonAdapter<DBScheduler>(this, mList, R.layout.adapter_scheduler) {
			public void convert(View row, final DBScheduler item, final int position) {
				((TextView) row.findViewById(R.id.scheduler_time)).setText(item.getTime());
				((TextView) row.findViewById(R.id.scheduler_action)).setText(item.isOpen() ? R.string.scheduler_on : R.string.scheduler_off);
				((CompoundButton) row.findViewById(R.id.scheduler_switch)).setChecked(item.isState());
				// One listener serves both the switch and the delete button. on is true only when
				// the switch was clicked and is now checked. A switch turned off, or any delete
				// click, goes to deleteScheduler. isSave is true for the switch, which keeps the
				// row, and false for delete, which drops it.
				View.OnClickListener l = new View.OnClickListener() {
					public void onClick(final View v) {
						final boolean on = v.getId() == R.id.scheduler_switch && ((CompoundButton) v).isChecked();
						// Paired with dismissDlg: createScheduler and deleteScheduler each end by
						// posting HANDLER_CLOSE_DIALOG.
						dialog.sendMessage(1);
						new Thread(new Runnable() {
							public void run() {
								if (on) {
									createScheduler(item);
								} else {
									deleteScheduler(item, v.getId() == R.id.scheduler_switch, position);
								}
							}
						}).start();
					}
				};
				row.findViewById(R.id.scheduler_switch).setOnClickListener(l);
				row.findViewById(R.id.scheduler_delete).setOnClickListener(l);
			}
		};
		lv.setAdapter(adapter);
		
	}
	private void createScheduler(DBScheduler item) {
		handleApiResult(TaskSchedulerUtils.doCreateScheduler(this, did, item), item, true);
	}
	private void deleteScheduler(DBScheduler item, boolean isSave, int position) {
		// Results 1 and 2 both count as a successful remote delete. Any other value shows the
		// failure toast and leaves the database and the list unchanged.
		int result=TaskSchedulerUtils.doDeleteScheduler(this,did,item.getTaskId());
		if(result==1||result==2){
			// Switching off keeps the row, storing state false and task id "0". Deleting removes
			// the database row, and removes the entry at the clicked position only when at least
			// one row was deleted.
			if(isSave){
				TaskSchedulerUtils.updateToDB(item, false,"0");
				refreshItem(item,"0",false);
			}else{
				int i = TaskSchedulerUtils.deleteSchedulerFromDB(item);
				if(i>0){
					mList.remove(position);
					handler.sendEmptyMessage(HANDLER_NOTICE);
				}
			}
		}else{
			handler.sendEmptyMessage(HANDLER_DELETE_FAIL);
		}
		handler.sendEmptyMessage(HANDLER_CLOSE_DIALOG);
	}
	/**
	 * json --SchedulerResult
	 */
	private void handleApiResult(String json,DBScheduler item,boolean b){
		// Parses the create response. A missing result or an empty id is a failure. Id "0" is
		// neither stored nor reported; it is the same value deleteScheduler writes for a
		// switched-off row. Any other id, for example "57", is saved with state b and set on the
		// item.
		Gson gson = new Gson();
		SchedulerResult s = gson.fromJson(json, SchedulerResult.class);
		if(s==null||TextUtils.isEmpty(s.getId())){
			handler.sendEmptyMessage(HANDLER_CREATE_FAIL);
		}else if(!s.getId().equals("0")){
			TaskSchedulerUtils.updateToDB(item, b,s.getId());
			refreshItem(item, s.getId(),b);
		}
		handler.sendEmptyMessage(HANDLER_CLOSE_DIALOG);
	}
	/**
	 * Changes the item object held in mList, so its row redraws once HANDLER_NOTICE reaches the
	 * main thread.
	 */
	private void refreshItem(DBScheduler item,String ID,boolean b){
		item.setTaskId(ID);
		item.setState(b);
		handler.sendEmptyMessage(HANDLER_NOTICE);
	}
	private void initData() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				// A null result keeps the current rows; otherwise mList is replaced in full and
				// redrawn.
				List<DBScheduler> list = TaskSchedulerUtils.getSchedulerList(ctr.getRcId());
				if(list!=null){
					mList.clear();
					mList.addAll(list);
					handler.sendEmptyMessage(HANDLER_NOTICE);
				}
			}
		});
		t.start();
	}
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			// Opens SchedulerActivity for the same remote with action 2; onResume reloads the list
			// on return.
			Intent i = new Intent(this, SchedulerActivity.class);
			i.putExtra("mRemoteControl", ctr);
			i.putExtra("action", 2);
			startActivity(i);
			break;
		}
	}

}
