package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sellavia.live.entities.LocalScheduler;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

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
}
