/*
 * Converts between hex text and bytes, two digits per byte with the high digit first; parsing
 * accepts either letter case, while output always uses upper case.
 */
package com.calvirio.crypt;

/**
 * 十六进制文本与字节互转
 */
public class CryptUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * "26A0" -> {0x26, 0xA0}; an odd length or a non-hex digit is refused.
	 */
	public static byte[] string2Byte(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			bytes[i] = (byte) (hi << 4 | lo);
		}
		return bytes;
	}

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The shift sign-extends negative bytes, so the mask keeps only the high nibble: 0xA0
			// gives index 10, 'A', then index 0, '0'.
			sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return sb.toString();
	}
}
