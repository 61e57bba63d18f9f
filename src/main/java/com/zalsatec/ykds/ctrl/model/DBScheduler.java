/*
 * Scheduled-task row: rcId, time and open are fixed by the constructor, while id, taskId and state
 * start at their defaults and are filled in afterwards.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 遥控中心的一条定时任务（本机数据库的一行）：遥控器 rcId 在 time（"HH:mm"）定时开（open）或定时关；
 * state 为任务是否开启，开启时 taskId 是设备云上的任务 id，关闭时为 "0"。
 */
public class DBScheduler {

	private long id;
	private String rcId;
	private String taskId;
	private String time;
	private boolean open;
	private boolean state;

	public DBScheduler(String rcId, String time, boolean open) {
		this.rcId = rcId;
		this.time = time;
		this.open = open;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRcId() {
		return rcId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTime() {
		return time;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isState() {
		return state;
	}

	/**
	 * SchedulerActivity sets this true, together with taskId, only when the cloud returns a
	 * non-empty id; otherwise it stays false and the row is not saved.
	 */
	public void setState(boolean state) {
		this.state = state;
	}
}
