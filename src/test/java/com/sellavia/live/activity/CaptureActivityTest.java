/*
 * Tests that the scanner activity ignores a preview frame with no code. Given a frame that carries
 * a QR code, it must finish with RESULT_OK and put the decoded text in the "result" extra. Frames
 * are built as NV21 buffers sized to the camera's preview size.
 */
package com.sellavia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** An NV21 frame of the camera's preview size showing the text as a QR code. */
	static byte[] qrFrame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is a square as tall as the preview, so it fills the left part of a landscape
		// frame.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so it
		// takes width × height × 3/2 bytes; 640×480 gives 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the image has no colour; the loop below then overwrites the
		// luma part, the first width × height bytes.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only luma is written: dark modules become 0, and everything else, including the
				// columns right of the code, becomes 255.
				nv21[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	@Test
	public void aFrameWithACodeReturnsItsText() throws Exception {
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A frame that is all zeros is uniformly black and has no code, so the activity must stay
		// open.
		shadowOf(scanner.camera).invokePreviewCallback(new byte[scanner.camera.getParameters().getPreviewSize().width
				* scanner.camera.getParameters().getPreviewSize().height * 3 / 2]);
		assertFalse(scanner.isFinishing());
		shadowOf(scanner.camera).invokePreviewCallback(qrFrame(scanner.camera, "http://127.0.0.1/ykc"));
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("http://127.0.0.1/ykc", shadowOf(scanner).getResultIntent().getStringExtra("result"));
	}
}
