/*
 * Stand-in for the USB IR dongle's vendor library (et.song.jni.usb.ETUSB), which is not served.
 * It finds the attached device through UsbManager, opens and closes it, and keeps every write.
 */
package et.song.jni.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ETUSB {

	private final UsbDevice device;
	private boolean opened;
	/** Every buffer written while open, in order. */
	public final List<byte[]> written = new ArrayList<byte[]>();

	public ETUSB(Context context, UsbDevice device) {
		this.device = device;
	}

	/** The first attached USB device, or null. */
	public static UsbDevice getDevice(Context context) {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		Iterator<UsbDevice> it = manager.getDeviceList().values().iterator();
		return it.hasNext() ? it.next() : null;
	}

	/** 0 when opened, -1 without a device. */
	public int open() {
		opened = device != null;
		return opened ? 0 : -1;
	}

	public void close() {
		opened = false;
	}

	/** Bytes written, or -1 when not open. */
	public int write(byte[] data) {
		if (!opened) {
			return -1;
		}
		written.add(data.clone());
		return data.length;
	}
}
