package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * 手机自带的红外发射器；没有这项系统服务时不可用。
 */
public class DriverIR extends Devices {

	private ConsumerIrManager irManager;

	/** Until a context is given there is no emitter. */
	void setContext(Context context) {
		irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	public boolean hasIrEmitter() {
		return irManager != null && irManager.hasIrEmitter();
	}

	@Override
	public int getConnStatus() {
		return hasIrEmitter() ? 1 : 0;
	}

	@Override
	protected boolean sendPattern(int[] pattern) {
		if (!hasIrEmitter()) {
			return false;
		}
		int[] micros = toMicros(pattern);
		for (int r = 0; r < Math.max(1, pattern[0]); r++) {
			irManager.transmit(pattern[1], micros);
		}
		return true;
	}

	/** Some emitters report no carrier ranges and cannot be driven directly. */
	public boolean isUEI() {
		ConsumerIrManager.CarrierFrequencyRange[] ranges = hasIrEmitter() ? irManager.getCarrierFrequencies() : null;
		return ranges == null || ranges.length == 0;
	}
}
