/*
 * Maps an image type and URL to a file under the app's cache directory and writes image bytes
 * there. The file name is the URL's MD5 in hex, so each URL gets a fixed, file-safe name.
 */
package com.sellavia.live.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片的文件缓存：<cacheDir>/images/<类型>/<地址的 MD5>
 */
public class ImageCacher {

	public enum EnumImageType {
		Channel
	}

	private final File dir;

	public ImageCacher(Context context) {
		dir = new File(context.getCacheDir(), "images");
	}

	/** The cached file of this URL (it exists only once put) */
	public File getFile(EnumImageType type, String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// %032x pads with leading zeros, so a digest that starts with 0x0A still gives 32
			// digits.
			return new File(new File(dir, type.name()), String.format("%032x", new BigInteger(1, md5)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(EnumImageType type, String url, byte[] image) throws IOException {
		File file = getFile(type, url);
		// Creates images/<type> on first use; FileOutputStream then replaces any existing file.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(image);
		} finally {
			out.close();
		}
	}
}
