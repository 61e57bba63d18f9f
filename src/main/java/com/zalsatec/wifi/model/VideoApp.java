/*
 * Two private fields with no accessors; only reflection can fill them.
 */
package com.zalsatec.wifi.model;

/**
 * 电视上播放一条内容所需的信息：电视上的应用（包名）和该应用里的内容 id
 */
public class VideoApp {

	private String pkg;
	private String vid;
}
