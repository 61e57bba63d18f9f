/*
 * TV operator record exposing only its name, with no setter.
 */
package com.zalsatec.ykds.ctrl.model;

/**
 * 电视运营商
 */
public class Operators {

	private String name;

	public String getName() {
		return name;
	}
}
