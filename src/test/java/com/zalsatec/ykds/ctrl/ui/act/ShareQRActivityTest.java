/*
 * Stores one remote as the current device, then opens ShareQRActivity and checks what it shows and
 * shares. The QR bitmap is read back from the ImageView and decoded with ZXing. The decoded text
 * must also be the EXTRA_TEXT of the ACTION_SEND intent wrapped in the chooser that the share
 * button starts.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareQRActivityTest {

	@Test
	public void showsTheCurrentRemoteAndSharesItsUrl() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RemoteControl rc = new RemoteControl();
		rc.setRcName("客厅电视");
		rc.setRcSBType("2");
		rc.setCodeset("1001");
		// The returned remote is kept because its rcId is what stroedeviceId records as the
		// current device.
		rc = new BusinessRemoteControl(app).insertRemoteControl(rc, "", true);
		YKanDataUtils.stroedeviceId(rc.getRcId(), app);

		ShareQRActivity act = Robolectric.buildActivity(ShareQRActivity.class).setup().get();
		TextView type = (TextView) act.findViewById(R.id.tv_device_type);
		assertEquals("客厅电视", ((TextView) act.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("电视机", type.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so the type label must carry an
		// icon above its text.
		assertNotNull(type.getCompoundDrawables()[1]);

		Bitmap qr = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.ivqr)).getDrawable()).getBitmap();
		// getPixels fills px row by row with the width as stride, so the array holds width ×
		// height ints, as RGBLuminanceSource expects.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// The expected text is built from the codeset and the remote's name.
		assertEquals("http://ir-share.example/irs/1001/客厅电视", url);

		act.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
