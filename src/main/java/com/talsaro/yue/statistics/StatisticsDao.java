/*
 * Holds the SQL for the statistics table: creating it, adding one event row, reading all rows, and
 * deleting uploaded rows. YDStatistics inserts rows as events occur. Its uploader reads the whole
 * table with queryRecords, then calls deleteRecords after each successful batch, using that
 * batch's user and the highest timestamp it visited. Column positions are looked up once and
 * cached in static fields shared by every later query. All methods take an open database from the
 * caller and do not manage its lifetime.
 */
package com.talsaro.yue.statistics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public class StatisticsDao {
	public final static String TABLE_NAME = "yd_statistics";
	
  public final static String COLUMN_UID = "uid";
	public final static String COLUMN_EVENT = "event";
	public final static String COLUMN_LABEL = "label";   // 可选，必须为字符串
	public final static String COLUMN_EXTRA = "extra";   // 可选,必须为json格式
	public final static String COLUMN_TS = "ts";         // 毫秒s

	/**
	 * These hold -1 until the first non-empty query fills them. After that they are reused, which
	 * depends on the table's columns staying the same.
	 */
	private static int uidIndex = -1;
	private static int eventIndex = -1;
	private static int labelIndex = -1;
	private static int timestampIndex = -1;
	private static int extraIndex = -1;
	
	/**
	 * This clause is used only for a non-null uid. SQL "=" never matches NULL, so deleteRecords
	 * has a separate "is null" branch.
	 */
	private static final String WHERE_CLAUSE =  COLUMN_UID + "=? and " + COLUMN_TS + "<=?";

	static void createTable(SQLiteDatabase db) {
		// event is NOT NULL, so inserting a row with a null cmd fails. SQLiteDatabase.insert
		// reports that failure by returning -1, which insertRecord ignores.
		String sql = "create table if not exists " + TABLE_NAME + " (" + COLUMN_TS + " INTEGER, " + 
	               COLUMN_UID + " TEXT DEFAULT NULL, " +
	               COLUMN_EVENT + " TEXT NOT NULL, " + COLUMN_LABEL +" TEXT DEFAULT NULL, " +
				 COLUMN_EXTRA + " TEXT DEFAULT NULL );";

		db.execSQL(sql);
	}

	static void insertRecord(SQLiteDatabase db, String uid, String cmd, String label, String specJsonStr) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_EVENT, cmd);
    // Null arguments are left out, so those columns take their DEFAULT NULL.
    if (null != uid) {
        values.put(COLUMN_UID, uid);
    }
		
		if (null != label) {
		    values.put(COLUMN_LABEL, label);
		}
		
		if (null != specJsonStr) {
		    values.put(COLUMN_EXTRA, specJsonStr);
		}
		
		// The timestamp is taken at insert time in milliseconds, so the caller cannot set it.
		values.put(COLUMN_TS, System.currentTimeMillis());
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Example: uid "42" with lastTimestamp 1000 removes that user's rows at ts 900 and 1000 and
	 * keeps the row at 1001.
	 */
	static void deleteRecords(SQLiteDatabase db, String uid, long lastTimestamp) {
		if (null == uid) {
			db.delete(TABLE_NAME, COLUMN_UID + " is null and " + COLUMN_TS + "<=?", new String[] { Long.toString(lastTimestamp) });
			return;
		}
		db.delete(TABLE_NAME, WHERE_CLAUSE, new String[] { uid, Long.toString(lastTimestamp) });
	}

	static LinkedList<StatisticsRecord> queryRecords(SQLiteDatabase db) {
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				null);

		// An empty table returns null rather than an empty list, so callers must check for null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		if (uidIndex == -1) {
			uidIndex = cursor.getColumnIndex(COLUMN_UID);
			eventIndex = cursor.getColumnIndex(COLUMN_EVENT);
			labelIndex = cursor.getColumnIndex(COLUMN_LABEL);
			timestampIndex = cursor.getColumnIndex(COLUMN_TS);
			extraIndex = cursor.getColumnIndex(COLUMN_EXTRA);
		}

		LinkedList<StatisticsRecord> ret = new LinkedList<StatisticsRecord>();
		StatisticsRecord record;
		// This is a do-while because moveToFirst already placed the cursor on the first row. There
		// is no ORDER BY, so rows come back in whatever order SQLite returns them.
		do {
			ret.add(record = new StatisticsRecord());
			record.uid = cursor.getString(uidIndex);
			record.event = cursor.getString(eventIndex);
			record.label = cursor.getString(labelIndex);
			record.extra = cursor.getString(extraIndex);
			record.timestamp = cursor.getLong(timestampIndex);
		} while (cursor.moveToNext());
		cursor.close();
		return ret;
	}

	public static class StatisticsRecord {
		String uid;
		String event;
		String label;
		String extra;
		long timestamp;
	}
}
