package com.zalsatec.ykds.ctrl.model.airv3;

/**
 * 第三版空调各类别的取值，AirV3Command 按这个顺序步进。开机后的位置（风向 1、温度 10 即 26 度）要在表内；
 * 电源位置 1 是开机（Air.airSwitch 为 1）。模式 a 自动、r 制冷、d 除湿、w 送风、h 制热；a 和 d 不带温度。
 * 码表的键：电源取值本身，其余为 "模式_风量_温度_上下风_左右风_睡眠"，如 "r_s0_16_u0_l0_sl0"。
 */
public class AirV3Constants {

	public static final String[] POWER = { "off", "on" };
	public static final String[] MODE = { "a", "r", "d", "w", "h" };
	public static final String[] SPEED = { "s0", "s1", "s2", "s3" };
	public static final String[] TEMP = { "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
			"28", "29", "30" };
	public static final String[] WINDU = { "u0", "u1" };
	public static final String[] WINDL = { "l0", "l1" };
	public static final String[] SLEEP = { "sl0", "sl1" };
}
