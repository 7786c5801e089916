/*
 * Stores CGPSPoint tracks in SQLite tables whose names callers build from the prefix constants.
 * Each point is written twice: as exact decimal strings in the gaode columns and as integers
 * scaled by 1e6 in the baidu columns. readPoints chooses which pair to read by its coordinate
 * flag. insertPoints goes through insertPointsWithCreate, which creates the table, runs every
 * insert in one transaction and then clears the caller's list. Errors are printed and logged,
 * never thrown, so callers get no failure signal.
 */
package com.talsaro.sport.run.outer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.tools.YDAssert;

import java.util.ArrayList;
import java.util.List;

public class GpsPointTable extends TableBase {
	private static final String TAG = "TableGPSPoint";
	
	// 表名前缀
	public static final String TABLE_PREFIX = "gps_point_";
	public static final String TRACK_TABLE_PREFIX = "gps_point_cloud_track_";

	// col名
	public static final String COLUMN_POINT_ID = "point_id";
	public static final String COLUMN_TIME = "time"; // 时间
	public static final String COLUMN_GPS_SIGN = "gps_sign"; // gps可信度（精度）
	public static final String COLUMN_GAODE_LATITUDE = "gaode_glatitude"; // 高德纬度
	public static final String COLUMN_GAODE_LONGITUDE = "gaode_glongititude"; // 高德经度
	public static final String COLUMN_BAIDU_LATITUDE = "baidu_glatitude"; // 百度纬度
	public static final String COLUMN_BAIDU_LONGITUDE = "baidu_glongititude"; // 百度经度
	public static final String COLUMN_INTRO = "intro"; // 含有字段:海拔altitude, 是否是恢复点resume

	// 创建表
	public static void createTable(String tableName, SQLiteDatabase db) {
		// Returns silently on a null db or an empty name. Because of "if not exists", calling this
		// before every batch is harmless.
		if (db == null || TextUtils.isEmpty(tableName)) {
			return;
		}
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("create table if not exists ");
			sql.append(tableName);
			sql.append(" (");
			// insertPoint leaves this column out, so SQLite assigns increasing ids in insert
			// order.
			sql.append(COLUMN_POINT_ID).append(" INTEGER PRIMARY KEY autoincrement").append(", ");
			sql.append(COLUMN_TIME).append(" INTEGER").append(", ");
			sql.append(COLUMN_BAIDU_LATITUDE).append(" INTEGER").append(", ");
			sql.append(COLUMN_BAIDU_LONGITUDE).append(" INTEGER").append(", ");
			sql.append(COLUMN_GAODE_LATITUDE).append(" VARCHAR(64) NOT NULL DEFAULT '0'").append(", ");
			sql.append(COLUMN_GAODE_LONGITUDE).append(" VARCHAR(64) NOT NULL DEFAULT '0'").append(", ");
			sql.append(COLUMN_GPS_SIGN).append(" VARCHAR(64) NOT NULL DEFAULT '0'").append(", ");
			sql.append(COLUMN_INTRO).append(" TEXT ");
			sql.append(" );");

			db.execSQL(sql.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			YDLog.e(TAG, "createTable " + e.getMessage());
		}

	}

	// 存储点(使用事务)
	public static void insertPoints(String tableName, SQLiteDatabase db, List<CGPSPoint> pointList) {
		insertPointsWithCreate(tableName, db, pointList, true);
	}

	public static void insertPointsWithCreate(String tableName, SQLiteDatabase db, List<CGPSPoint> pointList,
			boolean needCreate) {
		// A null list does nothing. Otherwise the list is cleared at the end whether or not the
		// inserts succeeded, so callers must not expect its contents afterwards.
		if (pointList == null) {
			return;
		}
		// 完成插入
		try {
			if (needCreate) {
				createTable(tableName, db);
			}
			// One transaction around the loop makes all rows of the batch commit together rather
			// than one by one.
			db.beginTransaction();
			int size = pointList.size();
			for (int index = 0; index < size; ++index) {
				CGPSPoint point = pointList.get(index);
				insertPoint(tableName, db, point);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			e.printStackTrace();
			YDLog.e(TAG, "insertable1 " + e.getMessage());
		}
		pointList.clear();
	}

	public static void insertPoint(String tableName, SQLiteDatabase db, CGPSPoint point) {
		try {
			ContentValues cv = new ContentValues();
			// 不存入点_Index
			cv.put(COLUMN_TIME, point.m_time);
			cv.put(COLUMN_GPS_SIGN, point.m_gpsSign);
			// Double.toString keeps the full precision of the coordinate, which is what the string
			// columns preserve.
			cv.put(COLUMN_GAODE_LATITUDE, Double.toString(point.latitude));
			cv.put(COLUMN_GAODE_LONGITUDE, Double.toString(point.longitude));
			// Scaling to integers: 39.123456 becomes 39123456. The cast truncates toward zero, so
			// digits beyond the sixth decimal are dropped.
			cv.put(COLUMN_BAIDU_LATITUDE, (long) (point.latitude * 1e6));
			cv.put(COLUMN_BAIDU_LONGITUDE, (long) (point.longitude * 1e6));
			cv.put(COLUMN_INTRO, point.m_intro);
			// db.insert reports failure by returning -1 rather than throwing, so a failed row is
			// skipped and the loop goes on.
			db.insert(tableName, null, cv);
		} catch (Throwable e) {
			e.printStackTrace();
			YDLog.e(TAG, "insertTable2 " + e.getMessage());
		}
	}

	// 将所有点查出
	// coordinate为0时读百度坐标列, 为1或2时读高德坐标列
	public static List<CGPSPoint> readPoints(Cursor cursor, int coordinate) {
		// Returns null, not an empty list, for a null cursor or one with no rows, so callers must
		// check for null. Every path after the null check closes the cursor. A coordinate outside
		// 0 to 2 fires the assert and then returns an empty list.
		if (cursor == null) {
			return null;
		}
		// 读取点
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		} else {
			List<CGPSPoint> pointList = new ArrayList<CGPSPoint>();
			if (coordinate == 0) {
				int indexId = cursor.getColumnIndex(COLUMN_POINT_ID);
				int indexTime = cursor.getColumnIndex(COLUMN_TIME);
				int indexGpsSign = cursor.getColumnIndex(COLUMN_GPS_SIGN);
				int indexLat = cursor.getColumnIndex(COLUMN_BAIDU_LATITUDE);
				int indexLng = cursor.getColumnIndex(COLUMN_BAIDU_LONGITUDE);
				int indexIntro = cursor.getColumnIndex(COLUMN_INTRO);

				do {
					CGPSPoint point = new CGPSPoint();
					point.m_point_id = cursor.getLong(indexId);
					point.m_time = cursor.getLong(indexTime);
					point.m_gpsSign = cursor.getString(indexGpsSign);
					point.setIntro(cursor.getString(indexIntro));
					// Undoes the 1e6 scaling, so 39123456 becomes about 39.123456.
					point.latitude = cursor.getLong(indexLat) * 1.0f / 1e6;
					point.longitude = cursor.getLong(indexLng) * 1.0f / 1e6;
					pointList.add(point);

				} while (cursor.moveToNext());
			} else if (coordinate == 1 || 2 == coordinate) {
				int indexId = cursor.getColumnIndex(COLUMN_POINT_ID);
				int indexTime = cursor.getColumnIndex(COLUMN_TIME);
				int indexGpsSign = cursor.getColumnIndex(COLUMN_GPS_SIGN);
				int indexLat = cursor.getColumnIndex(COLUMN_GAODE_LATITUDE);
				int indexLng = cursor.getColumnIndex(COLUMN_GAODE_LONGITUDE);
				int indexIntro = cursor.getColumnIndex(COLUMN_INTRO);

				do {
					CGPSPoint point = new CGPSPoint();
					point.m_point_id = cursor.getLong(indexId);
					point.m_time = cursor.getLong(indexTime);
					point.m_gpsSign = cursor.getString(indexGpsSign);
					// setIntro restores altitude and the resume flag from the stored JSON.
					point.setIntro(cursor.getString(indexIntro));
					// Parses the text that Double.toString wrote. A row that kept the column
					// default '0' gives 0.0.
					point.latitude = Double.valueOf(cursor.getString(indexLat));
					point.longitude = Double.valueOf(cursor.getString(indexLng));
					pointList.add(point);
				} while (cursor.moveToNext());
			} else {
				YDAssert.assertTrue(false);
			}

			cursor.close();
			return pointList;
		}
	}
}
