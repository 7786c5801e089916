/*
 * Opens the SQLite database that backs the cross-process preferences, at version 1 with no upgrade
 * steps. The table is made in onOpen with create-if-not-exists, so every open ensures it exists
 * and onCreate can stay empty.
 */
package com.talsaro.common.db.preferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MulProcessDBOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION  = 1;
	public static final String kDBName = "mul_process_preference";

	public MulProcessDBOpenHelper(Context context) {
		super(context, kDBName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		MulProcessDBPreferences.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
