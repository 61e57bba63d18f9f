/*
 * Mutable record of one scheduled task, holding a task id, a did string, a scheduled time and a
 * finished flag, with a toString that prints all four.
 */
package com.sellavia.live.entities;

public class LocalScheduler {
	private String taskId; 
	private String did;
	private long schedulerTime;
	/**
	 * Starts true, so a newly built entry counts as finished until setFinish(false) is called.
	 */
	private boolean isFinish = true; // 是否执行完毕

	/**
	 * The argument order differs from the field order: the time comes second and did comes last.
	 */
	public LocalScheduler(String taskId, long schedulerTime, String did) {
		super();
		this.taskId = taskId;
		this.did = did;
		this.schedulerTime = schedulerTime;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public long getSchedulerTime() {
		return schedulerTime;
	}

	public void setSchedulerTime(long schedulerTime) {
		this.schedulerTime = schedulerTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String toString() {
		return "LocalScheduler [taskId=" + taskId + ", did=" + did + ", schedulerTime=" + schedulerTime + ", isFinish=" + isFinish + "]";
	}
}
