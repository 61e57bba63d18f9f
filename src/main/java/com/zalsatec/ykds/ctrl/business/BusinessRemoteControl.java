/*
 * Stores remotes in a single SQLite table in ykan_ctrl.db, schema version 1. toValues and read
 * convert between a RemoteControl and a row: booleans become 0/1 and the keys object is stored as
 * a Java-serialized BLOB. rc_id is the primary key, and toValues never writes it, so updates and
 * deletes find rows by it and cannot change it. Lists come back sorted by rc_id, and an insert
 * returns the row read back from the database rather than the object passed in.
 */
package com.zalsatec.ykds.ctrl.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的遥控器（SQLite）
 */
public class BusinessRemoteControl extends SQLiteOpenHelper {

	private static final String DB_NAME = "ykan_ctrl.db";
	private static final String TABLE = "remote_control";
	/**
	 * read uses fixed indexes 0 to 15 in this order, so adding or moving a column means changing
	 * both this array and read.
	 */
	private static final String[] COLUMNS = { "rc_id", "rc_name", "rc_name_ch", "rc_sb_type", "conn_type",
			"device_addr", "codeset", "provider", "version", "keys", "radix", "source", "interval_time",
			"air_fist_is_open", "model", "brand_id" };

	public BusinessRemoteControl(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT, the ids of deleted rows are never handed out again.
		db.execSQL("CREATE TABLE " + TABLE + " (rc_id INTEGER PRIMARY KEY AUTOINCREMENT, rc_name TEXT,"
				+ " rc_name_ch TEXT, rc_sb_type TEXT, conn_type TEXT, device_addr TEXT, codeset TEXT,"
				+ " provider TEXT, version INTEGER, keys BLOB, radix INTEGER, source TEXT,"
				+ " interval_time INTEGER, air_fist_is_open INTEGER, model TEXT, brand_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @param connType null gives every remote, otherwise those of that connection type
	 */
	public List<RemoteControl> getRemoteControlList(String connType) {
		// A null connType reads every row, and both queries sort by rc_id in ascending order.
		Cursor c = connType == null
				? getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rc_id")
				: getReadableDatabase().query(TABLE, COLUMNS, "conn_type = ?", new String[] { connType }, null,
						null, "rc_id");
		List<RemoteControl> list = new ArrayList<RemoteControl>();
		// The cursor is closed even when read throws, for example on a keys BLOB that cannot be
		// deserialized.
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** null when there is no such remote */
	public RemoteControl getRemoteControl(String rcId) {
		// rcId is bound as text, but SQLite's INTEGER affinity on rc_id converts numeric text such
		// as "12" so that it matches.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "rc_id = ?", new String[] { rcId }, null, null,
				null);
		try {
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Stores the remote under a new local rcId and returns the stored row. The user name is not
	 * kept by the local store.
	 *
	 * @param newId false keeps the remote's own rcId when it has one
	 */
	public RemoteControl insertRemoteControl(RemoteControl rc, String userName, boolean newId) {
		ContentValues values = toValues(rc);
		// userName is ignored. With newId true or a null rcId, SQLite picks the id: if ids 1 to 5
		// were ever used, the new row gets 6.
		if (!newId && rc.getRcId() != null) {
			values.put("rc_id", rc.getRcId());
		}
		long id = getWritableDatabase().insert(TABLE, null, values);
		// insert returns -1 when it fails, for example on an rc_id that already exists, and that
		// gives null.
		return id < 0 ? null : getRemoteControl(String.valueOf(id));
	}

	public int updateRemoteControlByID(RemoteControl rc) {
		// Returns the number of rows changed, which is 0 when no row has that rcId.
		return getWritableDatabase().update(TABLE, toValues(rc), "rc_id = ?", new String[] { rc.getRcId() });
	}

	public int deleteRemoteControlByRcID(String rcId) {
		return getWritableDatabase().delete(TABLE, "rc_id = ?", new String[] { rcId });
	}

	private static ContentValues toValues(RemoteControl rc) {
		ContentValues v = new ContentValues();
		v.put("rc_name", rc.getRcName());
		v.put("rc_name_ch", rc.getRcNameCH());
		v.put("rc_sb_type", rc.getRcSBType());
		v.put("conn_type", rc.getConnType());
		v.put("device_addr", rc.getDeviceAddr());
		v.put("codeset", rc.getCodeset());
		v.put("provider", rc.getProvider());
		v.put("version", rc.getVersion());
		// keys are stored as serialized bytes, and null keys stay SQL NULL.
		v.put("keys", toBytes(rc.getKeys()));
		// read treats only the value 1 as true.
		v.put("radix", rc.isRadix() ? 1 : 0);
		v.put("source", rc.getSource());
		v.put("interval_time", rc.getIntervalTime());
		v.put("air_fist_is_open", rc.isAirFistIsOpen() ? 1 : 0);
		v.put("model", rc.getModel());
		v.put("brand_id", rc.getBrandId());
		return v;
	}

	private static RemoteControl read(Cursor c) {
		RemoteControl rc = new RemoteControl();
		// getString on the INTEGER id gives its decimal text, so row 6 becomes "6".
		rc.setRcId(c.getString(0));
		rc.setRcName(c.getString(1));
		rc.setRcNameCH(c.getString(2));
		rc.setRcSBType(c.getString(3));
		rc.setConnType(c.getString(4));
		rc.setDeviceAddr(c.getString(5));
		rc.setCodeset(c.getString(6));
		rc.setProvider(c.getString(7));
		rc.setVersion(c.getInt(8));
		// A NULL BLOB gives null keys.
		rc.setKeys(fromBytes(c.getBlob(9)));
		rc.setRadix(c.getInt(10) == 1);
		rc.setSource(c.getString(11));
		rc.setIntervalTime(c.getInt(12));
		rc.setAirFistIsOpen(c.getInt(13) == 1);
		rc.setModel(c.getString(14));
		rc.setBrandId(c.getString(15));
		return rc;
	}

	private static byte[] toBytes(Serializable keys) {
		if (keys == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			// Every object reachable from keys must be Serializable; otherwise writeObject throws,
			// and the error comes out as an IllegalArgumentException.
			oos.writeObject(keys);
			oos.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Serializable fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			// The classes of the stored keys must still be loadable; a missing class or corrupt
			// bytes end in an IllegalStateException.
			return (Serializable) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
