/*
 * Records analytics events and uploads them in batches. In the main process, recordEvent writes
 * each event straight to SQLite through StatisticsDao. Other processes send the event to the
 * provider at kUriStep instead. tryPush loads every stored row and starts StatisticsUploader,
 * which sends one user's rows per request. After each successful request it deletes that user's
 * uploaded rows and sends the next user's batch, until none remain or a request fails. The
 * database, uploader, userId and globalParams are static and shared, with no locking.
 */
package com.talsaro.yue.statistics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.YDAssert;

import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YDStatistics {
	/**
	 * Created on the first tryPush and kept. Its path comes from the first apiUrl, so later calls
	 * with a different apiUrl still post to the first one.
	 */
	private static StatisticsUploader uploader;
	public final static Uri kUriStep = Uri.parse("content://com.talsaro.rejoice.huawei.yue.statistics/statistics");
	static YDHttpParams globalParams = YDHttpParams.genValidParams();
	/**
	 * Events carry "-1" until setUserId is called. setUserId(null) makes later main-process rows
	 * store NULL uid.
	 */
	private static String userId = "-1";
	
	private static SQLiteDatabase database = null;
	private static ContentResolver contentResolver = null;

	public static void onEvent(String event) {
		recordEvent(event, null, null);
	}

	public static void onEvent(String event, String label) {
		recordEvent(event, label, null);
	}

	public static void onEvent(String event, String label, JSONObject specJson) {
		recordEvent(event, label, null != specJson ? specJson.toString() : null);
	}

	public static void onEventCompatible(String event, String specJson) {
		recordEvent(event, null, specJson);
	}
	
	static void recordEvent(String cmd, String label, String specJsonStr) {
		if (ShadowApp.isMainProcess()) {
			// The database opens lazily; if it cannot be opened, the event is dropped with no
			// error.
			if (database == null) {
				if (!openDatabase()) {
					return;
				}
			}

			StatisticsDao.insertRecord(database, userId, cmd, label, specJsonStr);
		} else {
			if(null == contentResolver) {
				contentResolver = ShadowApp.context().getContentResolver();
			}

			ContentValues values = new ContentValues();
			values.put("event", cmd);
			if (null != userId) {
			    values.put("uid", userId);
			}

			if (null != label) {
				values.put("label", label);
			}

			if (null != specJsonStr) {
			    values.put("extra", specJsonStr);
			}

			contentResolver.insert(kUriStep, values);
		}
	}

	/**
	 * The helper is not kept, and the database it returns is never closed in this class.
	 */
	private static boolean openDatabase() {
		StatisticsDatabaseHelper databaseHelper = new StatisticsDatabaseHelper(ShadowApp.context());
		database = databaseHelper.getWritableDatabase();
		return null != database;
	}

	public static void setGlobalKV(YDHttpParams v) {
		if (!ShadowApp.isMainProcess()) {
			YDAssert.assertTrue(false);
			return;
		}

		// Every upload copies globalParams into its request. Calls from a non-main process fail
		// the assert and change nothing.
		globalParams.putAll(v);
	}

	public static void setGlobalKV(String name, String v) {
		if (!ShadowApp.isMainProcess()) {
			YDAssert.assertTrue(false);
			return;
		}
		
		// A null value removes the key instead of storing null.
		if (null == v) {
			globalParams.remove(name);
		} else {
			globalParams.put(name, v);
		}
	}

	public static void setUserId(String uid) {
		userId = uid;
		Log.e("test","statistics uid:" + uid);
	}

	/**
	 * Returns true only when an upload actually starts. Example: with minRecords 20 and 15 stored
	 * rows, it returns false and sends nothing.
	 */
	public static boolean tryPush(String apiUrl, int minRecords) {
		if (!ShadowApp.isMainProcess()) {
			YDAssert.assertTrue(false);
			return false;
		}

		// This guard keeps a second flush from replacing pendingRecords while a batch is in
		// flight.
		if (null != uploader && uploader.uploading) {
			return false;
		}

		if (!YDNetWorkBase.netWork().isNetConnected()) {
			return false;
		}

		if (database == null) {
			if (!openDatabase()) {
				return false;
			}
		}

		if (uploader == null) {
			uploader = new StatisticsUploader(apiUrl);
		}

		return uploader.tryFlush(minRecords);
	}

	private static JSONObject buildJson(StatisticsDao.StatisticsRecord record) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", record.event);
			if (null != record.label) {
				json.put("label", record.label);
			}
			if (null != record.extra) {
				json.put("extra", JsonEx.jsonFromString(record.extra));
			}
			// Stored milliseconds are sent as whole seconds, for example 12345 becomes 12. If a
			// put throws, the partly filled object is still returned.
			json.put("ts", record.timestamp / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	private static class StatisticsUploader implements YDNetWorkBase.YDNetCallBack {
		private boolean uploading = false;
		private String path;
		private LinkedList<StatisticsDao.StatisticsRecord> pendingRecords;
		/**
		 * This is the user of the batch in flight, which is separate from YDStatistics.userId.
		 */
		private String userId;
		private long lastTimestamp;

		StatisticsUploader(String url) {
			path = url;
		}

		@Override
		public void onNetFinished(NetResult ret) {
			// On success, the batch's rows are deleted and the next user's batch is sent. On
			// failure the rows stay and uploading is cleared, so the next tryPush sends them
			// again.
			if (ret.ok()) {
				StatisticsDao.deleteRecords(database, userId, lastTimestamp);
				if (pendingRecords.isEmpty()) {
					uploading = false;
				} else {
					uploadBatch();
				}
			} else {
				uploading = false;
			}
		}

		private boolean tryFlush(int minRecords) {
			// Each flush reloads the whole table, including rows that an earlier failed upload
			// left behind.
			pendingRecords = StatisticsDao.queryRecords(database);
			if (pendingRecords == null || pendingRecords.size() < minRecords) {
				return false;
			}

			uploading = true;
			uploadBatch();

			return true;
		}

		// sends all pending records of the first record's user in one request
		private void uploadBatch() {
			// Example: rows [A at t1, B at t2, A at t3] send A's two rows now and leave B's for
			// the next call. lastTimestamp is the maximum over every row visited, including B's,
			// and it is never reset.
			userId = pendingRecords.peekFirst().uid;
			
			ListIterator<StatisticsDao.StatisticsRecord> it = pendingRecords.listIterator();
			YDHttpParams params;

			JSONArray actions = new JSONArray();
			while (it.hasNext()) {
				StatisticsDao.StatisticsRecord record = it.next();
				lastTimestamp = Math.max(lastTimestamp, record.timestamp);
				
				// This comparison handles null: a null userId matches only rows with a null uid.
				if (null == userId ? null != record.uid : !userId.equals(record.uid)) {
					continue;
				}
				
				actions.put(YDStatistics.buildJson(record));
				it.remove();
			}

			// user_id is put after globalParams, so a global key with that name is overwritten.
			params = YDHttpParams.genValidParams();
			params.putAll(globalParams);
			params.put("user_id", userId);
			params.put("actions", actions);

			// The post is asynchronous; its result arrives in onNetFinished on this uploader.
			YDNetWorkBase.netWork().asyncPostInternal(path, params,this);
		}
	};
}
