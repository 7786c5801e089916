/*
 * Keeps extra per-record text (intro and expand) keyed by local_id in a SQLite table. insertInfos
 * and insertInfo create the table first and use replace, so a row with an existing local_id is
 * overwritten. updateInfo only changes intro and expand on an existing row and does not create the
 * table. Exceptions are printed and swallowed.
 */
package com.talsaro.sport.run.outer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class LocalExInfoTable extends TableBase {
	public final static String TABLE_PREFIX = "local_recode_info_ex_";	// 数据表前缀

	// 三个字段
	public final static String COLUMN_LOCAL_ID = "local_id";
	public final static String COLUMN_INTRO = "intro";
	public final static String COLUMN_EXPAND = "expand";

	// 私有辅助字段
	private final static String LOCAL_ID_CLAUSE = COLUMN_LOCAL_ID + "=";

	// 创建表
	public static void createTable(String tableName, SQLiteDatabase db) {
		if (db == null || TextUtils.isEmpty(tableName)) {
			return;
		}
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("create table if not exists ");
			sql.append(tableName);
			sql.append(" (");
			sql.append(COLUMN_LOCAL_ID).append(" INTERGER PRIMARY KEY ").append(",");
			sql.append(COLUMN_INTRO).append(" TEXT ").append(",");
			sql.append(COLUMN_EXPAND).append(" TEXT ");
			sql.append(" );");

			db.execSQL(sql.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 插入结果信息ex
	public static void insertInfos(String tableName, SQLiteDatabase db, List<CLocalExInfo> exInfos) {
		// A null or empty list does nothing. Otherwise the list is cleared afterwards, even if
		// writing failed.
		if (exInfos == null || exInfos.isEmpty()) {
			return;
		}
		try {
			createTable(tableName, db);
			db.beginTransaction();
			// The finally block ends the transaction even when a replace throws. Because
			// setTransactionSuccessful is then never reached, the whole batch rolls back.
			try {
			int size = exInfos.size();
			for (int index = 0; index < size; ++index) {
				CLocalExInfo info = exInfos.get(index);
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_LOCAL_ID, info.m_local_id);
				cv.put(COLUMN_INTRO, info.m_intro);
				cv.put(COLUMN_EXPAND, info.m_expand);
				db.replace(tableName, null, cv);
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		exInfos.clear();
	}

	// 插入结果信息ex
	public static void insertInfo(String tableName, SQLiteDatabase db, CLocalExInfo info) {
		try {
			createTable(tableName, db);
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_LOCAL_ID, info.m_local_id);
			cv.put(COLUMN_INTRO, info.m_intro);
			cv.put(COLUMN_EXPAND, info.m_expand);
			db.replace(tableName, null, cv);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 更新结果信息ex
	public static void updateInfo(String tableName, SQLiteDatabase db, CLocalExInfo info) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_INTRO, info.m_intro);
			cv.put(COLUMN_EXPAND, info.m_expand);
			// If no row has this local_id, nothing changes and no row is added.
			db.update(tableName, cv, LOCAL_ID_CLAUSE + info.m_local_id, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
