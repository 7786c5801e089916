/*
 * Opens the statistics SQLite database at version 1 and has StatisticsDao create its table when
 * the database is first created.
 */
package com.talsaro.yue.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {
	// database name
	private static final String DATABASE_NAME = "yd_statistics";

	// database version
	private static final int DATABASE_VERSION = 1;

	public StatisticsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StatisticsDao.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // no-op
	}
}
