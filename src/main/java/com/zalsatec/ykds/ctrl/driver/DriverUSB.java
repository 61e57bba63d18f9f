/*
 * Sends patterns to a USB dongle: the pattern text is compressed with OrdyCompressCrypt, its first
 * two characters are dropped, and the rest is converted to bytes and written to Contants.mTg.
 */
package com.zalsatec.ykds.ctrl.driver;

import com.calvirio.crypt.CryptUtils;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.sellavia.live.Contants;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * USB 红外配件：写入载波（kHz）一个字节加压缩后的数据。
 */
public class DriverUSB extends Devices {

	@Override
	protected boolean sendPattern(int[] pattern) {
		String code = new OrdyCompressCrypt().encode(Utility.int2Str(pattern));
		return sendCMD(CryptUtils.string2Byte(code.substring(2)));
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		// False when mTg is null or fewer bytes were written than given.
		return Contants.mTg != null && Contants.mTg.write(aCMD) == aCMD.length;
	}
}
