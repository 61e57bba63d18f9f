package com.sellavia.live.entities;

/** 设备云创建定时任务的应答 {"id":"任务 id"}，失败时 id 为空 */
public class SchedulerResult {

	private String id;

	public String getId() {
		return id;
	}
}
