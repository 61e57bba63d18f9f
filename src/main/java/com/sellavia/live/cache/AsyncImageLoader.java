/*
 * Each loadDrawable call runs on its own new thread. ImageCacher maps the type and URL to a cache
 * file, and fetch downloads the bytes on a miss. The decode then always reads that file rather
 * than the downloaded bytes, so a hit and a miss follow the same path. The callback gets the URL
 * back as its tag, so a caller can match an image to its request.
 */
package com.sellavia.live.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads a URL's image off the main thread (from the file cache when it is there, else fetched and cached) and
 * calls back on the main thread: with the image, or with null when it could not be had.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";
	private final Context context;
	private final ImageCacher cacher;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String tag);
	}

	public AsyncImageLoader(Context context) {
		// Only the application context is kept, so a loader that outlives an activity does not
		// hold on to it.
		this.context = context.getApplicationContext();
		cacher = new ImageCacher(this.context);
	}

	public void loadDrawable(final ImageCacher.EnumImageType type, final String url, final ImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					File file = cacher.getFile(type, url);
					// On a miss the image is downloaded and written before decoding. A fetch or
					// write failure jumps to the catch, and the callback then gets null.
					if (!file.isFile()) {
						cacher.put(type, url, fetch(url));
					}
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					// decodeFile returns null when the file cannot be decoded, and that null is
					// passed on to the callback.
					drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
				} catch (IOException e) {
					Logger.e(TAG, url + ": " + e);
				}
				final Drawable loaded = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, url);
					}
				});
			}
		}.start();
	}

	private static byte[] fetch(String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		// Allows up to 5 s to connect and 10 s for each read; past either, an IOException ends the
		// load.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the stream in 4 KB chunks until read stops returning data.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed in finally so that a failed read does not leave the stream open.
			in.close();
		}
	}
}
