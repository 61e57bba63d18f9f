package com.zalsatec.ykds.sys.model;

/**
 * 商家信息的存储键
 */
public class Shop {
	/** 商家 logo 图片地址 */
	public static final String BAPP_LOGO = "bapp_logo";
	/** 商家网址 */
	public static final String BAPP_URL = "bapp_url";
	/** 商家名称 */
	public static final String BAPP_NAME = "bapp_name";
}
