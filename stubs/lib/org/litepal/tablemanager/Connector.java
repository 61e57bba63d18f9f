/*
 * Stand-in for LitePal's org.litepal.tablemanager.Connector (the LitePal library is not served here):
 * getDatabase() opens the app's database over Android SQLite ("litepal.db" in the app's databases) and keeps it
 * open. The app creates its own tables; this stand-in maps no model classes.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

	private static SQLiteDatabase database;
	private static Context openedFor;

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		if (database == null || openedFor != context) {
			if (database != null) {
				database.close();
			}
			database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			openedFor = context;
		}
		return database;
	}
}
