/*
 * Lazily created singleton holding a stack of the activities registered with pushActivity. At
 * exit, popAllActivity finishes them newest first and empties the stack.
 */
package com.zalsatec.ykds.sys;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的界面，退出程序时逐个关闭
 */
public class SysActivityManager {

	private static SysActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private SysActivityManager() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot create two
	 * instances.
	 */
	public static synchronized SysActivityManager getScreenManager() {
		if (instance == null) {
			instance = new SysActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Finishes every activity pushed so far and forgets them.
	 */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// An activity that is already finishing is popped without being finished a second
			// time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
