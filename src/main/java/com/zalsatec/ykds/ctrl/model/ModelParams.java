/*
 * Brand-model parameters whose only exposed value is the standard flag.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 品牌下一个型号的参数
 */
public class ModelParams {

	private String model;
	/** 标准型号 */
	private boolean standard;

	public boolean isStandard() {
		return standard;
	}
}
