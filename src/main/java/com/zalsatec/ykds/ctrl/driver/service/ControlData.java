/*
 * Loads and saves a remote's key table as Gson JSON in the app's files directory. initData
 * replaces the in-memory table, so getData and getKeyName always return the maps of the last
 * remote loaded. saveCode adds to that map and rewrites the whole file, names included, so
 * initData must run first or the file keeps only the codes saved since construction.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;

/**
 * 遥控器的按键表，保存在应用目录的 "<rcId>.bin"：
 * {"data": {按键: 红外码}, "names": {按键: 名称}}
 */
public class ControlData {

	private final Context context;
	private Table table = new Table();

	static class Table {
		HashMap<String, String> data = new HashMap<String, String>();
		HashMap<String, String> names = new HashMap<String, String>();
	}

	public ControlData(Context context) {
		this.context = context;
	}

	public static File getFile(Context context, String rcId) {
		return new File(context.getFilesDir(), rcId + ".bin");
	}

	/** Loads the remote's table; a remote without one has no keys. */
	public void initData(RemoteControl rc) {
		// A fresh table comes first, so a missing file leaves empty maps rather than the previous
		// remote's keys.
		table = new Table();
		File file = getFile(context, rc.getRcId());
		if (!file.exists()) {
			return;
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			Table read = new Gson().fromJson(reader, Table.class);
			// A missing "data" or "names" field keeps the empty map.
			if (read != null && read.data != null) {
				table.data = read.data;
			}
			if (read != null && read.names != null) {
				table.names = read.names;
			}
		} catch (IOException e) {
			// I/O errors become unchecked; a malformed file fails with Gson's own unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	/** 按键 -> 红外码 */
	public HashMap<String, String> getData() {
		// Returns the live map, so changes made to it are written by the next saveCode.
		return table.data;
	}

	/** 按键 -> 名称 */
	public HashMap<String, String> getKeyName() {
		return table.names;
	}

	/** Keeps a learned code under the key and writes the remote's table. */
	public void saveCode(RemoteControl rc, String key, String code) {
		table.data.put(key, code);
		// The file is named after rc's id, not the remote loaded by initData, so passing another
		// remote writes this table under that remote's name.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(context, rc.getRcId())), "UTF-8")) {
			new Gson().toJson(table, writer);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
