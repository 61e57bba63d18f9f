package com.calvirio.crypt;

/**
 * 红外码的编码
 */
public interface Crypt {

	/**
	 * Turns a pulse pattern ("repeat,carrierHz,on,off,...") into the code text.
	 */
	String encode(String pattern);
}
