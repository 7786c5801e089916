/*
 * Wraps the shared game list database. The first instance builds one static helper from the
 * application context and touches the database file, and every later instance reuses that helper.
 * saveGameRecord upserts the current session user's platform fields under a game id, while
 * queryJson and executeSql run SQL supplied by the caller. Each of these locks the helper, opens a
 * database and closes it before returning. queryJson turns each result row into a JSON object
 * keyed by column name.
 */
package com.beltetec.db;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.beltetec.session.SessionManager;
import com.beltetec.session.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListStore{
	/**
	 * Static, so every instance shares the first helper created, and the Context passed to any
	 * later instance is not used.
	 */
	private static GameListHelper helper = null;
	
	public GameListStore(Context c) {
		initHelper(c);
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private JSONArray cursorToJson(Cursor c) {
		JSONArray jsonArray = new JSONArray();
		// Walks the rows starting from the first. On an empty cursor, moveToFirst leaves it after
		// the last row, so the result is an empty array.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			int totalColumn = c.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				String columnName = c.getColumnName(i);
				try {
					if (columnName != null) {
						if (Build.VERSION.SDK_INT >= 11){
							switch(c.getType(i)){
							case Cursor.FIELD_TYPE_NULL:
								rowObject.put(columnName, null);
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								rowObject.put(columnName, c.getLong(i));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								rowObject.put(columnName, c.getDouble(i));
								break;
							case Cursor.FIELD_TYPE_STRING:
								rowObject.put(columnName, c.getString(i));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								rowObject.put(columnName, c.getBlob(i).toString());
								break;
							}
						}
						rowObject.put(columnName, c.getString(i));
					}
				} catch (JSONException e) {
					// A JSON error on one column is logged, and the remaining columns of that row
					// are still filled.
					Log.d("New_YDQSQLManage", e.getMessage());
				}
			}
			jsonArray.put(rowObject);
			c.moveToNext();
		}
		return jsonArray;
	}
	
	private void initHelper(Context c){
		if(helper == null){
			// Passing the application context means the static helper keeps only the
			// application-wide Context.
			helper = new GameListHelper(c.getApplicationContext());
			helper.checkDatabase();
		}
	}
	
	/**
	 * Returns false only when no helper exists, and true otherwise. A database error is not caught
	 * here; it propagates after the finally block closes the database and cursor.
	 */
	public Boolean saveGameRecord(String game_id) {
		if (helper != null) {
			// Locks the shared static helper, so every GameListStore using it is excluded.
			synchronized (helper) {
				
				Cursor cur = null;
				SQLiteDatabase userGameDatebase = null;
				try {
					String seachGameTab = String.format("select id from %s where game_id =?", "ydq_gamelist");
					userGameDatebase = helper.getWritableDatabase();
					// The lookup by game id decides below whether to insert or update.
					cur = userGameDatebase.rawQuery(seachGameTab, new String[] { game_id });
					ContentValues cv = new ContentValues();
					UserInfo user = SessionManager.getInstance().getUserInfo();
					cv.put("game_id", game_id);
					cv.put("plat_openid", user.getPlatOpenid());
					cv.put("plat_id", user.getPlatId());
					cv.put("game_centerid", user.getGameCenterId());
					cv.put("plat_name", user.getPlatName());
					// When no row matches, a new row is inserted; otherwise every row with this
					// game_id is overwritten. For example, a second save of game "g1" updates its
					// existing row instead of adding another.
					if (cur != null && cur.getCount() < 1) {
						userGameDatebase.insert("ydq_gamelist", null, cv);
					} else {
						userGameDatebase.update("ydq_gamelist", cv, "game_id=?", new String[]{game_id});
					}
					cv.clear();
				}finally{
					if(userGameDatebase != null){
						userGameDatebase.close();
					}
					if(cur != null){
						cur.close();
					}
				}
				return Boolean.valueOf(true);
			}
		}
		return Boolean.valueOf(false);
	}
	
	/**
	 * Returns null when no helper exists. Because no arguments are bound, any values must already
	 * be in the SQL string.
	 */
	public JSONArray queryJson(String sql) {
		if (helper == null){
			return null;
		}
		synchronized (helper) {
		Cursor cur = null;
		SQLiteDatabase gameUserDatabase = null;
		try {
			gameUserDatabase = helper.getReadableDatabase();
			cur = gameUserDatabase.rawQuery(sql, new String[]{});
			// The cursor is fully converted while the return value is computed, before the finally
			// block closes it.
			return cursorToJson(cur);
		} finally {
			if(gameUserDatabase != null){
				gameUserDatabase.close();
			}
			if(cur != null){
				cur.close();
			}
		}
		}
	}
	
	/**
	 * Runs a single statement that returns no result.
	 */
	public void executeSql(String sql){
		if (helper == null){
			return;
		}
		synchronized (helper) {
		SQLiteDatabase gameUserDatabase = null;
		try {
			gameUserDatabase = helper.getWritableDatabase();
			gameUserDatabase.execSQL(sql);
			gameUserDatabase.close();
		}finally{
			// Closes the database here only if an exception skipped the close above.
			if(gameUserDatabase != null && gameUserDatabase.isOpen()){
				gameUserDatabase.close();
			}
		}
		}
	}
}
