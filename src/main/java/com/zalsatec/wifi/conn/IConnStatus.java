package com.zalsatec.wifi.conn;

/**
 * 与电视通信的结果：status 为 true 表示电视已收到
 */
public interface IConnStatus {

	void onConnectChange(boolean status);
}
