/*
 * Parses the app's bundled JSON list of connection types with Gson on each call, reading the raw
 * resource as UTF-8.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.AllConType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 读取应用自带的连接方式列表（res/raw/all_con_type.json）
 */
public class AllConTypeUtil {

	private final Context context;

	public AllConTypeUtil(Context context) {
		this.context = context;
	}

	/** A new list on each call, so callers may change it. */
	public AllConType initAllConType() {
		try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.all_con_type), "UTF-8")) {
			return new Gson().fromJson(reader, AllConType.class);
		} catch (IOException e) {
			// An unreadable bundled resource becomes an unchecked error, so callers need no try
			// block.
			throw new IllegalStateException(e);
		}
	}
}
