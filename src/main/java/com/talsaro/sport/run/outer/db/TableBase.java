/*
 * Shared helper for the table classes: dropTable drops a table by name and ignores a null db, an
 * empty name and SQL errors.
 */
package com.talsaro.sport.run.outer.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class TableBase {
	
	public static void dropTable(String name, SQLiteDatabase db) {
		if (db == null || TextUtils.isEmpty(name)) {
			return;
		}
		try {
			db.execSQL("drop table " + name);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
