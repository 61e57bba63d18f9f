/*
 * Checked exception for a failed cloud request, built from a message and the cause it wraps.
 */
package com.zalsatec.ykds.sys.exception;

/**
 * 云端请求失败
 */
public class YkanException extends Exception {

	private static final long serialVersionUID = 1L;

	public YkanException(String message, Throwable cause) {
		super(message, cause);
	}
}
