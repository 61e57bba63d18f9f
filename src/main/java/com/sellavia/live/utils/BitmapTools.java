package com.sellavia.live.utils;

import android.graphics.Bitmap;

public class BitmapTools {

	/** The bitmap scaled to width x height pixels */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
