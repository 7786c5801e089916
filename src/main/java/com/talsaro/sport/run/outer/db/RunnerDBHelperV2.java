/*
 * Keeps the current user's running records in one SQLite database. It holds a record table of run
 * summaries per user, a table of extra text per user, and two point tables per run: the normal
 * track and the cloud track. Every table name is built from a prefix plus AppInstance.uid(), so
 * the tables in use follow whoever is signed in. Writes turn a RunObject into LocalRemoteData and
 * CLocalExInfo through parseRunObjectToLoaclData. Reads build SQL text and map cursor rows back
 * with the parseCusorTo methods. Points can be buffered in memory per run and written in batches,
 * and most query methods catch any Throwable and return an empty, zero or null result.
 */
package com.talsaro.sport.run.outer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RunnerDBHelperV2 extends SQLiteOpenHelper {
	/**
	 * Joins uid and local_id in per-run GPS table names; uid 42 and run 7 give gps_point_42_7.
	 */
	private final static String g_separator = "_";
	public final static String g_DBName = "runner_v2.db";
	/**
	 * Schema version handed to SQLiteOpenHelper: a stored database with a lower version goes
	 * through onUpgrade, and one with a higher version goes through onDowngrade.
	 */
	private final static int g_Version = 2;
	/**
	 * Shared instance, created on first use by getInstance.
	 */
	private static RunnerDBHelperV2 mdbHelperV2 = null;
	/**
	 * Number of buffered points for one run that triggers a write in the three-argument
	 * insertGPSPoint.
	 */
	private static int CHACHESIZE = 10;

	/**
	 * Per-run point buffers keyed by local_id. They are held only in this object's memory, and an
	 * entry stays until flushGPSPoint removes it.
	 */
	private Map<Long, List<CGPSPoint>> mMapGPS = new HashMap<Long, List<CGPSPoint>>();

	public RunnerDBHelperV2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates only the record table named for the uid signed in at that moment; insertNewRun
	 * creates each run's GPS table later.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The name is built by hand here but matches getTableName("local_remote_", uid, any id).
		String localRemoteTableName = "local_remote_" + AppInstance.uid();
		RunRecordTable.createTable(localRemoteTableName, db);
	}

	/**
	 * Drops nothing; it only runs onCreate again for the current uid.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Throws away the current user's tables through dropDB, then recreates the record table.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropDB();
		onCreate(db);
	}

	/**
	 * Reads every local_id from the record table first, because the per-run GPS table names can
	 * only be rebuilt from those ids. The record table is dropped last since the loop needs it.
	 * The first failure is printed and the drops after it are skipped.
	 */
	private void dropDB() {
		try {
			int uid = AppInstance.uid();
			String sql = "select " + "local_id" + " from "
					+ getTableName("local_remote_", uid, 0);
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long local_id = cursor.getLong(cursor.getColumnIndex("local_id"));
					String tablekey = getTableName("gps_point_", uid, local_id);
					GpsPointTable.dropTable(tablekey, getWritableDatabase());
				}
				cursor.close();
			}
			String localexInfoTableName = getTableName("local_recode_info_ex_", uid, 0);
			LocalExInfoTable.dropTable(localexInfoTableName, getWritableDatabase());
			String localRemoteTableName = getTableName("local_remote_", uid, 0);
			RunRecordTable.dropTable(localRemoteTableName, getWritableDatabase());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the two GPS prefixes are per run, compared without case. Every other prefix ignores
	 * local_id, so callers may pass 0 or the real id and get the same name: uid 42 with id 7 gives
	 * gps_point_42_7 but local_remote_42.
	 */
	private String getTableName(String preTableName, int uid, long local_id) {
		if ("gps_point_".equalsIgnoreCase(preTableName)
				|| "gps_point_cloud_track_".equalsIgnoreCase(preTableName))
			return preTableName + uid + g_separator + local_id;
		else
			return preTableName + uid;
	}

	// remote
	public void deleteRemoteTable(long local_id) {
		// Marks the run rather than removing it: data_status becomes 6 and the row stays. The
		// date-range lists and distance sums below exclude status 6, so the run drops out of them.
		// Ids of 0 or less are ignored.
		if (local_id > 0) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), local_id);
			RunRecordTable.updateDataStatus(localRemoteTableName, getWritableDatabase(), local_id,
					6L);
		}

	}

	/**
	 * Ids of 0 or less and null data are ignored without any error.
	 */
	public void insertLocalRemoteTable(long localId, LocalRemoteData data) {
		if (localId > 0 && data != null) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), localId);
			RunRecordTable.insertRecord(localRemoteTableName, getWritableDatabase(), data);
		}
	}

	/**
	 * Unlike deleteRemoteTable this targets the row itself. No id check is made, and only the
	 * record table is involved.
	 */
	public void deepDeleteRun(long local_id) {
		String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), local_id);
		RunRecordTable.deleteRecord(localRemoteTableName, getWritableDatabase(), local_id);
	}

	/**
	 * localId only gates the call and picks no row by itself; the data object is handed to
	 * RunRecordTable.updateRecord as given.
	 */
	public void updateLocalRemoteTable(long localId, LocalRemoteData data) {
		if (localId > 0 && data != null) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), localId);
			RunRecordTable.updateRecord(localRemoteTableName, getWritableDatabase(), data);
		}
	}

	/**
	 * Sets data status, cost time and distance for one run through updateRemoteState.
	 */
	public void updateLocalRemoteTable(long localId, long data_status, long costTime, long distance) {
		if (localId > 0) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), localId);
			RunRecordTable.updateRemoteState(localRemoteTableName, getWritableDatabase(), localId, data_status,
					costTime, distance);
		}
	}

	/**
	 * Runs every update inside one transaction so the whole list is committed together. The uid
	 * comes from the caller rather than AppInstance.
	 */
	public void batchUpdateLocalRemoteTable(List<RunObject> runObjs, int uid) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// Each run gets data_status 2, its cost time, its remote status and a distance cut to a
		// whole number by the cast, so 1234.9 becomes 1234.
		for (RunObject runObj : runObjs) {
			String localRemoteTableName = getTableName("local_remote_", uid, runObj.local_id);
			RunRecordTable.updateRunStats(localRemoteTableName, db, runObj.local_id,
					2L, runObj.getCost_time(), (long) runObj.getDistance(),
					runObj.getStatus());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Same as the four-argument form but also writes remote_status, going through updateRunStats.
	 */
	public void updateLocalRemoteTable(long localId, long data_status, long costTime, long distance, long remoteStatus) {
		if (localId > 0) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), localId);
			RunRecordTable.updateRunStats(localRemoteTableName, getWritableDatabase(), localId, data_status, costTime,
					distance, remoteStatus);
		}
	}

	/**
	 * Changes only data_status; deleteRemoteTable is this same update with status 6.
	 */
	public void updateLocalRemoteTable(long localId, long data_status) {
		if (localId > 0) {
			String localRemoteTableName = getTableName("local_remote_", AppInstance.uid(), localId);
			RunRecordTable.updateDataStatus(localRemoteTableName, getWritableDatabase(), localId, data_status);
		}
	}

	// local
	public void updateLocalTable(long local_id, RunObject data) {
		// Splits the RunObject into a record part and an extra-info part. The extra info is
		// updated first and then the record, and neither step checks the other's outcome.
		if (local_id > 0 && data != null) {
			int uid = AppInstance.uid();
			SQLiteDatabase db = getWritableDatabase();
			LocalRemoteData localremoteData = new LocalRemoteData();
			CLocalExInfo locaexInfo = new CLocalExInfo();
			parseRunObjectToLoaclData(data, localremoteData, locaexInfo);
			String localExTableKey = getTableName("local_recode_info_ex_", uid, local_id);
			LocalExInfoTable.updateInfo(localExTableKey, db, locaexInfo);
			String localRemoteKey = getTableName("local_remote_", uid, 0);
			RunRecordTable.updateRecord(localRemoteKey, db, localremoteData);
		}
	}

	/**
	 * Passes null for the record part, so only local id, expand and feeling are taken from the
	 * run.
	 */
	public void insertLocalExInfo(long local_id, RunObject data) {
		if (local_id > 0 && data != null) {
			String localExTableKey = getTableName("local_recode_info_ex_", AppInstance.uid(), local_id);
			CLocalExInfo locaexInfo = new CLocalExInfo();
			parseRunObjectToLoaclData(data, null, locaexInfo);
			LocalExInfoTable.insertInfo(localExTableKey, getWritableDatabase(), locaexInfo);
		}
	}

	// gps
	public String getRunTableName(long local_id) {
		// Gives the name of the run's normal GPS table for the current user, in the form
		// insertGPSPoint(String, CGPSPoint) expects.
		String strRet;
		strRet = getTableName("gps_point_", AppInstance.uid(), local_id);
		return strRet;
	}

	/**
	 * Writes one point straight to the named table, with no buffering and no id check.
	 */
	public void insertGPSPoint(String strKeyValue, CGPSPoint point) {
		GpsPointTable.insertPoint(strKeyValue, getWritableDatabase(), point);
	}

	/**
	 * Whole-list write through insertPointsWithCreate; the buffered insert and flushGPSPoint both
	 * end up here.
	 */
	public void insertGPSPoint(long local_id, List<CGPSPoint> lPoint) {
		if (local_id > 0 && lPoint != null) {
			String strKeyValue = getTableName("gps_point_", AppInstance.uid(), local_id);
			GpsPointTable.insertPointsWithCreate(strKeyValue, getWritableDatabase(), lPoint, false);
		}
	}

	/**
	 * Fills the run's separate cloud-track table, which getGPSPoint later merges with the normal
	 * track.
	 */
	public void insertCloudTraceTable(long local_id, List<CGPSPoint> lPoint) {
		if (local_id > 0 && lPoint != null) {
			String strKeyValue = getTableName("gps_point_cloud_track_", AppInstance.uid(), local_id);
			GpsPointTable.insertPoints(strKeyValue, getWritableDatabase(), lPoint);
		}
	}

	// Caches points and writes them once the cache is full or a flush is forced
	public void insertGPSPoint(long local_id, CGPSPoint point, boolean forceFlash) {
		// The list stays in mMapGPS after a write and is only emptied, so buffering continues for
		// the same run. With a size of 10, points 1 to 9 wait in memory and the 10th writes all
		// ten. forceFlash writes whatever is waiting, even if that is only this point.
		if (local_id > 0 && point != null) {
			List<CGPSPoint> lPoint = mMapGPS.get(local_id);
			if (lPoint == null) {
				lPoint = new ArrayList<CGPSPoint>();
				mMapGPS.put(local_id, lPoint);
			}
			lPoint.add(point);
			Log.d("insert list size:", "" + lPoint.size());
			// Uses >= so the write happens on the point that reaches the limit.
			if (lPoint.size() >= CHACHESIZE || forceFlash) {
				insertGPSPoint(local_id, lPoint);
				lPoint.clear();
			}
		}
	}

	/**
	 * Writes any points still waiting, then removes the entry so a later point for this id starts
	 * a new list. An empty list is still passed to insertGPSPoint.
	 */
	public void flushGPSPoint(long local_id) {
		if (local_id > 0) {
			List<CGPSPoint> lPoint = mMapGPS.get(local_id);
			if (lPoint != null) {
				insertGPSPoint(local_id, lPoint);
				lPoint.clear();
				mMapGPS.remove(local_id);
			}
		}
	}

	/**
	 * The first call builds the helper on the application context with the fixed name and version,
	 * and later calls return that same object. SQLiteOpenHelper opens the file only when a
	 * get...Database method runs.
	 */
	public static RunnerDBHelperV2 getInstance() {
		if (mdbHelperV2 == null) {
			mdbHelperV2 = new RunnerDBHelperV2(ShadowApp.application(), g_DBName, null, g_Version);
		}
		return mdbHelperV2;
	}

	/**
	 * Returns runs whose timeslamp lies in the closed range [begin, end], keyed by remote_id;
	 * begin >= end gives an empty map. Rows arrive newest first and put overwrites, so when
	 * several rows share a remote_id the oldest one is kept.
	 */
	public Map<Long, LocalRemoteData> getLocalRemoteData(long begin, long end) {
		Map<Long, LocalRemoteData> mapRet = new HashMap<Long, LocalRemoteData>();
		if (begin >= end) {

		} else {
			String sql = "select * from  " + getTableName("local_remote_", AppInstance.uid(), 0)
					+ " where " + "timeslamp" + " >= " + Long.toString(begin) + " and "
					+ "timeslamp" + " <= " + Long.toString(end) + " order by "
					+ "timeslamp" + " DESC ;";
			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						boolean bRetParse = true;
						LocalRemoteData temp = new LocalRemoteData();
						bRetParse = parseCusorToLocalRemote(cursor, temp);
						if (bRetParse) {
							mapRet.put(temp.remoteId, temp);
						}
					}
					cursor.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				YDLog.e("RunDB", "getLocalRemoteData sql : " + sql + " , error : " + e.getMessage());
			}
		}
		return mapRet;
	}

	/**
	 * Returns null for ids of 0 or less or when the query throws. Otherwise it returns a new
	 * object even when no row matches, with fields left at their defaults. Parsing fails only on
	 * null arguments, so the loop stops at the first row.
	 */
	public CLocalExInfo getLocalExInfo(long local_id) {
		CLocalExInfo ret = null;
		if (local_id <= 0) {
		} else {
			String sql = "select * from " + getTableName("local_recode_info_ex_", AppInstance.uid(), local_id)
					+ " where local_id = " + local_id;
			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					ret = new CLocalExInfo();
					boolean bFind = false;
					while (cursor.moveToNext()) {
						bFind = parseCusorToLocalexInfo(cursor, ret);
						if (bFind) {
							break;
						}
					}
					cursor.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Only the id is checked, and exInfo is passed on as given.
	 */
	public void updateLocalExInfo(long local_id, CLocalExInfo exInfo) {
		if (local_id > 0) {
			String localExTableKey = getTableName("local_recode_info_ex_", AppInstance.uid(), local_id);
			LocalExInfoTable.updateInfo(localExTableKey, getWritableDatabase(), exInfo);
		}
	}

	/**
	 * Lists runs in the closed range [begin, end] that belong to any of the given sport types,
	 * leaving out data_status 6, newest first. begin >= end gives an empty list.
	 */
	public List<RunObject> getLocalData(boolean desc, long begin, long end, long... sportTypes) {
		ArrayList<RunObject> lRet = new ArrayList<RunObject>();

		if (begin >= end) {
		} else {
			String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

			StringBuilder sb = new StringBuilder();
			sb.append("select * from  ").append(table_name).append(" where ").append("timeslamp")
					.append(" >= ").append(begin).append(" and ").append("timeslamp").append(" <= ")
					.append(end).append(" and (").append("data_status").append(" <>  ")
					.append(6L).append(" ) ").append("  and (");
			// Each sport type appends "sport_type = N or ", and the delete then strips the last
			// four characters " or ". Types 1 and 2 give (sport_type = 1 or sport_type = 2).
			for (long sportType : sportTypes) {
				sb.append("sport_type").append(" = ").append(sportType).append(" or ");
			}
			sb.delete(sb.length() - 4, sb.length());
			sb.append(") order by ").append("timeslamp");
			sb.append(" DESC ;");

			getRunObjectBySql(sb.toString(), lRet);
		}
		return lRet;
	}

	/**
	 * Selects runs of one sport type whose data_status is exactly 4, in no set order; the query
	 * text is put together by StrUtil.linkObjects.
	 */
	public List<RunObject> getLocalNotSaveData(long sportType) {
		String table_name = getTableName("local_remote_", AppInstance.uid(), 0);
		String sql = StrUtil.linkObjects("select * from ", table_name, " where ", "data_status", '=',
				4L, " and ", "sport_type", '=', sportType);
		ArrayList<RunObject> lRet = new ArrayList<RunObject>();
		getRunObjectBySql(sql.toString(), lRet);
		return lRet;
	}

	/**
	 * Wraps the single status in a list for the list form.
	 */
	public List<RunObject> getLocalDataByStatus(long status, long... sportTypes) {
		ArrayList<Long> lStatus = new ArrayList<Long>();
		lStatus.add(status);
		return getLocalDataByStatus(lStatus, sportTypes);
	}

	/**
	 * Joins the record table with the extra-info table, matching local_id in the WHERE clause.
	 * Only runs that have an extra-info row come back, and their expand column is filled too.
	 * Statuses 1 and 3 become (data_status = 1 or data_status = 3), and there is no time filter.
	 */
	public List<RunObject> getLocalDataByStatus(ArrayList<Long> listStatus, long... sportTypes) {
		ArrayList<RunObject> listRet = new ArrayList<RunObject>();
		int uid = AppInstance.uid();
		String tableName1 = getTableName("local_remote_", uid, 0);
		String tableName2 = getTableName("local_recode_info_ex_", uid, 0);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from  ").append(tableName1).append(" join ").append(tableName2).append(" where (");
		for (Long status : listStatus) {
			sb.append("data_status").append(" = ").append(status).append(" or ");
		}
		// Strips the trailing " or " of the status group, the same way as the sport-type group
		// below.
		sb.delete(sb.length() - 4, sb.length());
		sb.append(") and ").append(tableName2).append(".").append("local_id").append(" = ")
				.append(tableName1).append(".").append("local_id");

		sb.append(" and (");

		for (long sportType : sportTypes) {
			sb.append("sport_type").append(" = ").append(sportType).append(" or ");
		}
		sb.delete(sb.length() - 4, sb.length());
		sb.append(") order by ").append("timeslamp");
		sb.append(" DESC ;");

		getRunObjectBySql(sb.toString(), listRet);

		return listRet;
	}

	/**
	 * Like getLocalData, but keeps exactly one data_status and only runs with a distance above
	 * zero.
	 */
	public List<RunObject> getLocalDataByStatusTime(long status, long begin, long end, long... sportTypes) {
		ArrayList<RunObject> lRet = new ArrayList<RunObject>();

		if (begin >= end) {
		} else {
			String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

			StringBuilder sb = new StringBuilder();
			sb.append("select * from  ").append(table_name).append(" where ").append("timeslamp")
					.append(" >= ").append(begin).append(" and ").append("timeslamp").append(" <= ")
					.append(end).append(" and ").append("data_status").append(" = ").append(status)
					.append(" and ").append("distance").append(" > 0 ").append(" and (");
			for (long sportType : sportTypes) {
				sb.append("sport_type").append(" = ").append(sportType).append(" or ");
			}
			sb.delete(sb.length() - 4, sb.length());
			sb.append(") order by ").append("timeslamp");
			sb.append(" DESC ;");
			getRunObjectBySql(sb.toString(), lRet);
		}

		return lRet;
	}

	/**
	 * Appends every parsed row to lRet, which the caller owns. A failure is logged with the SQL,
	 * and lRet keeps the rows read before it.
	 */
	private void getRunObjectBySql(String sql, List<RunObject> lRet) {
		boolean bRetParse = true;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					bRetParse = true;
					RunObject temp = new RunObject();
					bRetParse = parseCusorToLocalRemote(cursor, temp);
					if (bRetParse) {
						lRet.add(temp);
					}
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			YDLog.e("RunDB", "getRunObjectBySql sql : " + sql + " , error : " + e.getMessage());
		}
	}

	/**
	 * Takes a single sport type over a closed time range, with no status filter, newest first.
	 */
	public List<RunObject> getLocalData(long begin, long end, long sportType) {
		ArrayList<RunObject> lRet = new ArrayList<RunObject>();
		if (begin >= end) {
		} else {
			String sql = "select * from  " + getTableName("local_remote_", AppInstance.uid(), 0)
					+ " where " + "timeslamp" + " >= " + Long.toString(begin) + " and "
					+ "timeslamp" + " <= " + Long.toString(end) + " and "
					+ "sport_type" + " = " + sportType + " order by " + "timeslamp"
					+ " DESC ;";
			getRunObjectBySql(sql, lRet);
		}
		return lRet;
	}

	/**
	 * Fills result from the earliest (bFirst) or latest run by timeslamp among the given sport
	 * types that has this data_status and a positive distance. Returns false when nothing matches
	 * or the query fails; with no match, result is not touched.
	 */
	public boolean getFirstOrLastRecord(boolean bFirst, long data_status, RunObject result, long... sportTypes) {
		// ASC with limit 1 picks the smallest timeslamp, and DESC picks the largest.
		String sqlOrder = (bFirst == true) ? " ASC " : " DESC ";
		String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from  ").append(table_name).append(" where ( ");
		for (long sportType : sportTypes) {
			sb.append("sport_type").append(" = ").append(sportType).append(" or ");
		}
		sb.delete(sb.length() - 4, sb.length());
		sb.append(" ) and ").append("data_status").append(" = ").append(data_status);
		sb.append(" and ").append("distance").append(" > 0 ");
		sb.append(" order by ").append("timeslamp").append(sqlOrder).append(" limit 1;");

		boolean bRetParse = false;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					boolean bRetParse2 = parseCusorToLocalRemote(cursor, result);
					bRetParse = bRetParse2;
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bRetParse;
	}

	/**
	 * Same search without the data_status filter.
	 */
	public boolean getFirstOrLastRecord(boolean bFirst, RunObject result, long... sportTypes) {
		String sqlOrder = (bFirst == true) ? " ASC " : " DESC ";
		String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from  ").append(table_name).append(" where ( ");
		for (long sportType : sportTypes) {
			sb.append("sport_type").append(" = ").append(sportType).append(" or ");
		}
		sb.delete(sb.length() - 4, sb.length());
		sb.append(" ) and ").append("distance").append(" > 0 ");
		sb.append(" order by ").append("timeslamp").append(sqlOrder).append(" limit 1;");

		boolean bRetParse = false;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					boolean bRetParse2 = parseCusorToLocalRemote(cursor, result);
					bRetParse = bRetParse2;
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bRetParse;
	}

	/**
	 * Same search limited to timeslamp at or after startTime; with bFirst false it finds the
	 * latest qualifying run from startTime on.
	 */
	public boolean getFirstOrLastRecordByTime(boolean bFirst, RunObject result, long startTime, long... sportTypes) {
		String sqlOrder = (bFirst == true) ? " ASC " : " DESC ";
		String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from  ").append(table_name).append(" where ( ");
		for (long sportType : sportTypes) {
			sb.append("sport_type").append(" = ").append(sportType).append(" or ");
		}
		sb.delete(sb.length() - 4, sb.length());
		sb.append(" ) and ").append("timeslamp").append(" >= ").append(startTime);
		sb.append(" and ").append("distance").append(" > 0 ");
		sb.append(" order by ").append("timeslamp").append(sqlOrder).append(" limit 1;");

		boolean bRetParse = false;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					boolean bRetParse2 = parseCusorToLocalRemote(cursor, result);
					bRetParse = bRetParse2;
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bRetParse;
	}

	/**
	 * Reads one run joined with its extra-info row, and only if its distance is above zero.
	 * Returns null when no such row exists or the query throws.
	 */
	public RunObject getLocalInfo(long local_id, long pace_index) {

		RunObject run_obj = null;

		int uid = AppInstance.uid();
		String table_name1 = getTableName("local_remote_", uid, 0);
		String table_name2 = getTableName("local_recode_info_ex_", uid, 0);

		StringBuilder sb = new StringBuilder();
		sb.append("select * from  ").append(table_name1).append(" join ").append(table_name2).append(" where ")
				.append(table_name1).append(".").append("local_id").append(" = ").append(local_id)
				.append(" and ").append(table_name2).append(".").append("local_id").append(" = ")
				.append(local_id).append(" and ").append("distance").append(" > 0 ");

		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor.moveToFirst()) {
				boolean ret = false;
				run_obj = new RunObject();
				ret = parseCusorToLocalRemote(cursor, run_obj);
				if (!ret) {
					run_obj = null;
				}
			}
			cursor.close();

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return run_obj;
	}

	/**
	 * Builds today's bounds in the device's default time zone and converts them to seconds, which
	 * the query compares with timeslamp. On an ordinary day the end is 86399 seconds after the
	 * start.
	 */
	public double getTodayDistance(long... sportTypes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long beginTime = calendar.getTimeInMillis() / 1000;
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MINUTE, 59);
		// The end is 23:59:59.000, and because the range is inclusive that final second still
		// counts.
		calendar.set(Calendar.MILLISECOND, 0);
		long endTime = calendar.getTimeInMillis() / 1000;
		YDAssert.assertTrue(beginTime < endTime);
		return getLocalDistance(true, beginTime, endTime, sportTypes);
	}

	/**
	 * Sums distance for runs in [begin, end] of the given sport types, skipping data_status 6. SQL
	 * sum over no rows yields NULL, which getInt reads as 0, and begin >= end also returns 0.
	 */
	private double getLocalDistance(boolean bCalcalNotUpload, long begin, long end, long... sportTypes) {
		double distance = 0;
		Cursor cursor;
		if (begin >= end) {
		} else {
			String table_name = getTableName("local_remote_", AppInstance.uid(), 0);

			StringBuilder sb = new StringBuilder();
			sb.append("select sum( ").append("distance").append(" ) from ").append(table_name)
					.append(" where ").append("timeslamp").append(" >= ").append(begin).append(" and ")
					.append("timeslamp").append(" <= ").append(end).append(" and (")
					.append("data_status").append(" <>  ").append(6L)
					.append(" ) ").append("  and (");
			for (long sportType : sportTypes) {
				sb.append("sport_type").append(" = ").append(sportType).append(" or ");
			}
			sb.delete(sb.length() - 4, sb.length());
			sb.append(") ");

			try {
				SQLiteDatabase db = getReadableDatabase();
				cursor = db.rawQuery(sb.toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					distance = cursor.getInt(0);
					cursor.close();
				}
			} catch (Throwable e) {
				YDLog.e("RunDB", "getLocalDistance sql :  error : " + e.getMessage());
			}
		}
		return distance;
	}

	/**
	 * Public entry to getLocalDistance for any range.
	 */
	public double getDistance(long begin, long end, long... sportTypes) {
		return getLocalDistance(true, begin, end, sportTypes);
	}

	/**
	 * Adds up cost_time over the runs getLocalData returns, so status-6 runs are left out here as
	 * well. The assertion requires beginTime < endTime.
	 */
	public long getUseTime(long beginTime, long endTime, long... sportTypes) {
		YDAssert.assertTrue(beginTime < endTime);
		List<RunObject> lLocal = getLocalData(false, beginTime, endTime, sportTypes);
		long timeLen = 0;
		if (lLocal != null && lLocal.size() > 0) {
			for (RunObject p : lLocal) {
				timeLen += p.getCost_time();
			}
		}
		return timeLen;
	}

	/**
	 * Returns the latest size runs of one sport type, whatever their status; size goes into LIMIT
	 * as given.
	 */
	public List<RunObject> getLocalData(long size, long sportType) {
		ArrayList<RunObject> lRet = new ArrayList<RunObject>();
		String sql = "select * from  " + getTableName("local_remote_", AppInstance.uid(), 0)
				+ " where " + "sport_type" + " = " + sportType + " order by "
				+ "timeslamp" + " DESC  limit " + size + " ; ";
		try {
			getRunObjectBySql(sql, lRet);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return lRet;
	}

	/**
	 * Returns null when uid is 0 or less. The normal and cloud tracks are read separately. Only
	 * when both reads give a list are they merged and time-sorted. Otherwise the normal track is
	 * returned alone, or null if its own read failed.
	 */
	public List<CGPSPoint> getGPSPoint(long local_id, int sportType) {
		int uid = AppInstance.uid();
		List<CGPSPoint> points = null;
		if (uid > 0) {
			points = readGPSPointDb("gps_point_", uid, local_id, sportType);
			List<CGPSPoint> cloudTracePoints = readGPSPointDb("gps_point_cloud_track_", uid, local_id,
					sportType);
			if (points != null && cloudTracePoints != null) {
				// merge both tracks and sort them
				points.addAll(cloudTracePoints);
				Collections.sort(points, new CGPSPoint.TimeComparator());
			}
		}
		return points;
	}

	/**
	 * Returns null if the query or the read throws, which SQLite does when no table of that name
	 * exists. The cursor and sport type are handed to GpsPointTable.readPoints.
	 */
	private List<CGPSPoint> readGPSPointDb(String tableName, int uid, long local_id, int sportType) {
		String table = getTableName(tableName, uid, local_id);
		List<CGPSPoint> points = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.rawQuery("select * from " + table, null);
			points = GpsPointTable.readPoints(c, sportType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return points;
	}

	/**
	 * Returns 0 when the table is empty or cannot be queried.
	 */
	public long getSportLastPointTime(long local_id) {
		long time = 0l;
		String table = getTableName("gps_point_", AppInstance.uid(), local_id);
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Sorting on time descending with a limit of one returns the newest point.
			Cursor cursor = db.query(table, null, null, null, null, null, "time DESC", "1");
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("time");
				time = cursor.getLong(index);
			}
			cursor.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return time;
	}

	// Inserts a new run record
	public void insertNewRun(RunObject run) {
		// Writes in three steps: the record row, then the run's GPS table is created, then the
		// extra-info row. A failure is printed, and the steps after it do not run.
		int uid = AppInstance.uid();
		try {
			SQLiteDatabase db = getWritableDatabase();
			LocalRemoteData localData = new LocalRemoteData();
			parseRunObjectToLoaclData(run, localData, null);
			String localRemoteKey = getTableName("local_remote_", uid, 0);
			RunRecordTable.insertRecord(localRemoteKey, db, localData);

			String gpspointTabkeKey = getTableName("gps_point_", uid, run.local_id);
			GpsPointTable.createTable(gpspointTabkeKey, db);

			String localExTableKey = getTableName("local_recode_info_ex_", uid, run.local_id);
			CLocalExInfo localExinfo = new CLocalExInfo();
			parseRunObjectToLoaclData(run, null, localExinfo);
			LocalExInfoTable.insertInfo(localExTableKey, getWritableDatabase(), localExinfo);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Writes a run with its GPS points to the database
	public void insert(RunObject runObj, List<CGPSPoint> lGpsPoint) {
		// Writes the points first, then the extra info, then the record row. Nothing is written
		// when either argument is null.
		if (runObj != null && lGpsPoint != null) {
			long local_id = runObj.local_id;
			int uid = AppInstance.uid();
			String strGpsTable = getTableName("gps_point_", uid, local_id);
			try {
				SQLiteDatabase db = getWritableDatabase();
				GpsPointTable.insertPoints(strGpsTable, db, lGpsPoint);

				LocalRemoteData data = new LocalRemoteData();
				CLocalExInfo exInfo = new CLocalExInfo();
				parseRunObjectToLoaclData(runObj, data, exInfo);
				String localExTable = getTableName("local_recode_info_ex_", uid, local_id);
				LocalExInfoTable.insertInfo(localExTable, db, exInfo);

				String localRemoteTable = getTableName("local_remote_", uid, 0);
				RunRecordTable.insertRecord(localRemoteTable, db, data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Either target may be null and is then skipped, so each caller fills only the part it needs.
	 * Distance is cut to a whole number by the cast. extras is assigned only when a device source
	 * is present, holding it under device_source.
	 */
	private void parseRunObjectToLoaclData(RunObject runObject, LocalRemoteData data, CLocalExInfo exInfo) {
		if (runObject != null && data != null) {
			data.remoteId = runObject.getRunner_id();
			data.localId = runObject.getLocal_id();
			data.dataStatus = runObject.getIsup();
			data.timestamp = runObject.getTime();
			data.remoteStatus = runObject.getStatus();
			data.gpsType = runObject.getLocation_sdk();
			data.sportType = runObject.getKind_id();
			data.distance = (long) runObject.getDistance();
			data.costTime = runObject.getCost_time();
			if (!TextUtils.isEmpty(runObject.getDevice_source())) {
				JSONObject extras = new JSONObject();
				try {
					extras.put("device_source", runObject.getDevice_source());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				data.extras = extras;
			}
		}
		if (runObject != null && exInfo != null) {
			exInfo.m_local_id = runObject.getLocal_id();
			exInfo.m_expand = runObject.getExpand();
			exInfo.m_intro = runObject.getFeeling();
		}
	}

	/**
	 * Copies each column the cursor has into the RunObject and skips absent ones, so the same
	 * parser serves plain and joined queries. It returns false only when cursor or temp is null.
	 */
	private boolean parseCusorToLocalRemote(Cursor cursor, RunObject temp) {
		boolean bRet = true;
		if (cursor == null || temp == null) {
			bRet = false;
		} else {
			int index;
			index = cursor.getColumnIndex("distance");
			if (index >= 0) {
				temp.setDistance(cursor.getLong(index));
			}

			index = cursor.getColumnIndex("local_id");
			if (index >= 0) {
				temp.setLocal_id(cursor.getLong(index));
			}

			index = cursor.getColumnIndex("remote_id");
			if (index > 0) {
				temp.setRunner_id(cursor.getLong(index));
			}

			index = cursor.getColumnIndex("data_status");
			if (index > 0) {
				temp.setIsup(cursor.getLong(index));
			}

			index = cursor.getColumnIndex("sport_type");
			if (index >= 0) {
				int iSportType = cursor.getInt(index);
				temp.setKind_id(iSportType);
			}

			index = cursor.getColumnIndex("timeslamp");
			if (index >= 0) {
				temp.setTime(cursor.getLong(index));
			}

			index = cursor.getColumnIndex("gps_type");
			if (index >= 0) {
				int iGPSType = cursor.getInt(index);
				temp.setLocation_sdk(iGPSType);
			}

			index = cursor.getColumnIndex("cost_time");
			if (index >= 0) {
				int iT = cursor.getInt(index);
				temp.setCost_time(iT);
			}

			// remote_status
			index = cursor.getColumnIndex("remote_status");
			if (index >= 0) {
				temp.setStatus(cursor.getInt(index));
			}

			index = cursor.getColumnIndex("expand");
			if (index >= 0) {
				temp.setExpand(cursor.getString(index));
			}

			// extras holds the JSON written by parseRunObjectToLoaclData; optString returns an
			// empty string when device_source is absent.
			index = cursor.getColumnIndex("extras");
			if (index >= 0) {
				String extras = cursor.getString(index);
				JSONObject object = JsonEx.jsonFromString(extras);
				if (object != null) {
					temp.setDevice_source(object.optString("device_source"));
				}
			}

		}

		return bRet;
	}

	/**
	 * LocalRemoteData counterpart of the parser above. timeslamp, expand and extras are not read
	 * here, and the result is false only for null arguments.
	 */
	private boolean parseCusorToLocalRemote(Cursor cursor, LocalRemoteData temp) {
		boolean bRet = true;
		if (cursor == null || temp == null) {
			bRet = false;
		} else {
			int index;
			// remote_id
			index = cursor.getColumnIndex("remote_id");
			if (index >= 0) {
				temp.remoteId = cursor.getLong(index);
			}

			// local_id
			index = cursor.getColumnIndex("local_id");
			if (index >= 0) {
				temp.localId = cursor.getLong(index);
			}

			// sport_type
			index = cursor.getColumnIndex("sport_type");
			if (index >= 0) {
				temp.sportType = cursor.getLong(index);
			}

			// data_status
			index = cursor.getColumnIndex("data_status");
			if (index >= 0) {
				temp.dataStatus = cursor.getLong(index);
			}

			// gps_type
			index = cursor.getColumnIndex("gps_type");
			if (index >= 0) {
				temp.gpsType = cursor.getLong(index);
			}

			// cost_time
			index = cursor.getColumnIndex("cost_time");
			if (index >= 0) {
				temp.costTime = cursor.getLong(index);
			}

			// remote_status
			index = cursor.getColumnIndex("remote_status");
			if (index >= 0) {
				temp.remoteStatus = cursor.getLong(index);
			}

			// distance
			index = cursor.getColumnIndex("distance");
			if (index >= 0) {
				temp.distance = cursor.getLong(index);
			}

		}

		return bRet;
	}

	/**
	 * Fills expand, intro and local_id from whichever of those columns exist; returns false only
	 * for null arguments.
	 */
	private boolean parseCusorToLocalexInfo(Cursor cursor, CLocalExInfo localexInfo) {
		boolean bRet = true;
		if (cursor == null || localexInfo == null) {
			bRet = false;
		} else {
			int index;
			// expand
			index = cursor.getColumnIndex("expand");
			if (index >= 0) {
				localexInfo.m_expand = cursor.getString(index);
			}

			// intro
			index = cursor.getColumnIndex("intro");
			if (index >= 0) {
				localexInfo.m_intro = cursor.getString(index);
			}

			// local_id
			index = cursor.getColumnIndex("local_id");
			if (index >= 0) {
				localexInfo.m_local_id = cursor.getLong(index);
			}

		}

		return bRet;
	}

	/**
	 * Maps each given local_id to its remote_id with one IN query. Columns are read by position 0
	 * and 1, matching the select order, and ids missing from the table are simply absent from the
	 * map.
	 */
	public Map<Long, Long> getRemoteIdByLocalId(ArrayList<Long> localIds) {
		String localremoteTableName = getTableName("local_remote_", AppInstance.uid(), 0);

		StringBuilder sb = new StringBuilder(1024);
		sb.append("select ").append("local_id").append(" , ").append("remote_id")
				.append(" from ").append(localremoteTableName).append(" where ").append("local_id")
				.append(" in ( ");
		for (int i = 0, j = localIds.size(); i < j; ++i) {
			sb.append(localIds.get(i)).append("  , ");
		}
		// Removes the final four-character separator, so ids 3 and 5 give "in ( 3  , 5 ) ;".
		sb.delete(sb.length() - "  , ".length(), sb.length());
		sb.append(" ) ;");

		Map<Long, Long> localRemoteMap = new HashMap<Long, Long>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long local = cursor.getLong(0);
					long remote = cursor.getLong(1);
					localRemoteMap.put(local, remote);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return localRemoteMap;
	}
}
