/*
 * Packs a pulse pattern into the compressed code text and unpacks it again. encode takes the
 * carrier out of the value list and stores it once, as whole kHz, in front of the data. It then
 * writes the repeat count and each duration in one or two bytes. decode reads those values back
 * and puts the carrier in again after the first one.
 */
package com.calvirio.crypt;

import java.io.ByteArrayOutputStream;

/**
 * 压缩红外码。码文本为 "OC" + 载波（kHz，两位十六进制）+ 数据（十六进制）。
 * 脉冲序列为 "重复次数,载波Hz,亮,灭,亮,..."，时长以载波周期计；
 * 数据依次存放重复次数和各时长：小于 0x80 的值占一个字节，其余占两个字节（首字节最高位为 1），最大 0x7FFF。
 */
public class OrdyCompressCrypt implements Crypt {

	public static final String TAG = "OC";
	private static final int MAX_VALUE = 0x7FFF;

	@Override
	public String encode(String pattern) {
		String[] items = pattern.split(",");
		if (items.length < 3) {
			throw new IllegalArgumentException("pattern needs repeat, carrier and durations: " + pattern);
		}
		// Rounds Hz to whole kHz: 38000 and 37900 both give 38. Anything under 500 Hz rounds to 0
		// and is refused, and anything over 255 kHz cannot fit the header byte.
		int khz = Math.round(Integer.parseInt(items[1].trim()) / 1000f);
		if (khz < 1 || khz > 0xFF) {
			throw new IllegalArgumentException("carrier out of range: " + items[1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < items.length; i++) {
			// The carrier is written only once, in the header, and never among the values.
			if (i == 1) {
				continue;
			}
			int v = Integer.parseInt(items[i].trim());
			if (v < 0 || v > MAX_VALUE) {
				throw new IllegalArgumentException("value out of range: " + v);
			}
			if (v < 0x80) {
				out.write(v);
			} else {
				// In the two-byte form the high seven bits go first with the top bit set, then the
				// low byte: 300 (0x12C) becomes 0x81 0x2C.
				out.write(0x80 | v >> 8);
				out.write(v & 0xFF);
			}
		}
		return TAG + CryptUtils.bytesToHexString(new byte[] { (byte) khz }) + CryptUtils.bytesToHexString(out.toByteArray());
	}

	/**
	 * The pulse pattern back from the code text; the carrier comes back in whole kHz.
	 */
	public String decode(String code) {
		if (code == null || code.length() < 6 || !code.startsWith(TAG)) {
			throw new IllegalArgumentException("not a compressed code: " + code);
		}
		// The carrier's two digits come right after the two-letter tag.
		int khz = CryptUtils.string2Byte(code.substring(2, 4))[0] & 0xFF;
		byte[] data = CryptUtils.string2Byte(code.substring(4));
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			if (v >= 0x80) {
				if (++i == data.length) {
					throw new IllegalArgumentException("truncated value at the end: " + code);
				}
				// Reverses the two-byte form: 0x81 0x2C gives (0x01 << 8) | 0x2C = 300.
				v = (v & 0x7F) << 8 | (data[i] & 0xFF);
			}
			sb.append(v).append(',');
			// The carrier goes in only after the first value, the repeat count, which restores the
			// pattern's order; 38 kHz comes back as 38000.
			if (count++ == 0) {
				sb.append(khz * 1000).append(',');
			}
		}
		// A code of at least six characters holds at least one data byte here, so there is always
		// a trailing comma to drop.
		return sb.substring(0, sb.length() - 1);
	}
}
