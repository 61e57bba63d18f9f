package com.zalsatec.ykds.ctrl.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sellavia.live.entities.LocalScheduler;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.tablemanager.Connector;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 遥控中心的定时任务：设备云上的任务，以及本机为每个遥控器记下的定时开（"on"）、定时关（"off"）任务。
 */
public class TaskSchedulerUtils {

	private static final String TAG = "TaskSchedulerUtils";
	private static final String LOCAL_FILE = "ykan_scheduler";

	private static SharedPreferences local(Context context) {
		return context.getSharedPreferences(LOCAL_FILE, Context.MODE_PRIVATE);
	}

	/** 本机记下的遥控器 deviceId 的 key（"on"/"off"）任务，没有时为 null */
	public static LocalScheduler getScheduler(Context context, String deviceId, String key) {
		String json = local(context).getString(deviceId + "_" + key, null);
		return json == null ? null : new Gson().fromJson(json, LocalScheduler.class);
	}

	public static void saveScheduler(Context context, String deviceId, String key, LocalScheduler scheduler) {
		local(context).edit().putString(deviceId + "_" + key, new Gson().toJson(scheduler)).commit();
	}

	public static void clearScheduler(Context context, String deviceId, String key) {
		local(context).edit().remove(deviceId + "_" + key).commit();
	}

	/**
	 * Deletes the device's task on the device cloud: 1 deleted, 2 the cloud had no such task (already gone),
	 * 0 when the cloud could not be asked. Call it off the UI thread.
	 */
	public static int doDeleteScheduler(Context context, String did, String taskId) {
		try {
			String json = YkanCtrlImpl.httpGet(context, "scheduler/delete?did=" + URLEncoder.encode(did, "UTF-8")
					+ "&task_id=" + URLEncoder.encode(taskId, "UTF-8"));
			return new JSONObject(json).optInt("result");
		} catch (IOException e) {
			Logger.e(TAG, "delete " + taskId + ": " + e);
		} catch (JSONException e) {
			Logger.e(TAG, "delete " + taskId + ": " + e);
		}
		return 0;
	}

	/**
	 * Creates the task on the device cloud: at the item's time, the centre sends the remote's power code (its attrs;
	 * none while the remote has no such code) to turn it on or off. The created task is noted as the remote's "on" or
	 * "off" task. Returns the cloud's answer ({"id":"<task id>"}), null when the cloud could not be asked. Call it off
	 * the UI thread.
	 */
	public static String doCreateScheduler(Context context, String did, DBScheduler item) {
		try {
			String key = item.isOpen() ? "on" : "off";
			JSONObject task = new JSONObject();
			task.put("time", item.getTime());
			task.put("action", key);
			task.put("remark", item.getRcId());
			RemoteControlData power = powerCode(context, item.getRcId(), key);
			if (power != null) {
				task.put("attrs", DriverWifi.getAttrs(power));
			}
			String json = YkanCtrlImpl.httpPost(context, "scheduler/create?did=" + URLEncoder.encode(did, "UTF-8"), task.toString());
			String taskId = new JSONObject(json).optString("id");
			if (taskId.length() > 0) {
				saveScheduler(context, item.getRcId(), key, new LocalScheduler(taskId, nextRun(item.getTime()), did));
			}
			return json;
		} catch (IOException e) {
			Logger.e(TAG, "create " + item.getTime() + ": " + e);
		} catch (JSONException e) {
			Logger.e(TAG, "create " + item.getTime() + ": " + e);
		}
		return null;
	}

	/**
	 * The code the centre sends for the task, read from the remote's key table: an air conditioner's code for the
	 * action ("on" or "off"), any other remote's "power"; null when the table has none.
	 */
	private static RemoteControlData powerCode(Context context, String rcId, String action) {
		RemoteControl rc = new BusinessRemoteControl(context).getRemoteControl(rcId);
		if (rc == null) {
			return null;
		}
		ControlData data = new ControlData(context);
		data.initData(rc);
		String code = data.getData().get("7".equals(rc.getRcSBType()) ? action : "power");
		return Utility.isEmpty(code) ? null : RemoteControlUtil.decode(rc, code);
	}

	/** The next time of day "HH:mm" from now, in milliseconds. */
	private static long nextRun(String time) {
		String[] hm = time.split(":");
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		return at.getTimeInMillis();
	}

	/** The schedules' table in the app's database (LitePal's). */
	private static SQLiteDatabase db() {
		SQLiteDatabase db = Connector.getDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS dbscheduler (id INTEGER PRIMARY KEY AUTOINCREMENT, rcid TEXT,"
				+ " taskid TEXT, time TEXT, open INTEGER, state INTEGER)");
		return db;
	}

	/** Stores a new row; the item gets its row id. */
	public static void saveToDB(DBScheduler item) {
		ContentValues row = new ContentValues();
		row.put("rcid", item.getRcId());
		row.put("taskid", item.getTaskId());
		row.put("time", item.getTime());
		row.put("open", item.isOpen() ? 1 : 0);
		row.put("state", item.isState() ? 1 : 0);
		item.setId(db().insert("dbscheduler", null, row));
	}

	/** The remote's schedules, by time. */
	public static List<DBScheduler> getSchedulerList(String rcId) {
		List<DBScheduler> list = new ArrayList<DBScheduler>();
		Cursor c = db().rawQuery("SELECT id, time, open, taskid, state FROM dbscheduler WHERE rcid = ? ORDER BY time, id",
				new String[] { rcId });
		while (c.moveToNext()) {
			DBScheduler item = new DBScheduler(rcId, c.getString(1), c.getInt(2) == 1);
			item.setId(c.getLong(0));
			item.setTaskId(c.getString(3));
			item.setState(c.getInt(4) == 1);
			list.add(item);
		}
		c.close();
		return list;
	}

	/** Writes the row's state and task id ("0" while it is off). */
	public static void updateToDB(DBScheduler item, boolean state, String taskId) {
		db().execSQL("UPDATE dbscheduler SET state = ?, taskid = ? WHERE id = ?",
				new Object[] { state ? 1 : 0, taskId, item.getId() });
	}

	/** Deletes the row; the number of rows deleted. */
	public static int deleteSchedulerFromDB(DBScheduler item) {
		return db().delete("dbscheduler", "id = ?", new String[] { String.valueOf(item.getId()) });
	}
}
