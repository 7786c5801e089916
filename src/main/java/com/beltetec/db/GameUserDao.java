/*
 * Records which session user played a game in the game user database. The first instance builds
 * one static helper. saveGameUser upserts a row keyed by game id with the current platform ids and
 * name, and it returns false instead of throwing on any error.
 */
package com.beltetec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltetec.session.SessionManager;

public class GameUserDao{
	/**
	 * Shared across all instances; only the first Context passed in is used.
	 */
	private static GameUserHelper helper = null;
	
	public GameUserDao(Context c) {
		initHelper(c);
	}

	private void initHelper(Context c){
		if(helper == null){
			helper = new GameUserHelper(c);
		}
	}

	public Boolean saveGameUser(String game_id) {
		if (helper == null){
			return Boolean.valueOf(false);
		}
		// Locks only this instance, so separate instances that share the static helper do not
		// exclude each other.
		synchronized (this) {
			Cursor cur = null;
			SQLiteDatabase readableDb = null;
			SQLiteDatabase writableDb = null;
			try {
				String seachGameTab = "select id from " + GameUserHelper.TABLE_NAME + " where game_id =?";
				readableDb = helper.getReadableDatabase();
				cur = readableDb.rawQuery(seachGameTab, new String[] { game_id });

				writableDb = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();

				cv.put("user_id", SessionManager.getInstance().getUserInfo().getPlatOpenid());
				cv.put("channel_id", SessionManager.getInstance().getUserInfo().getPlatId());
				cv.put("gamecenter_user_id", SessionManager.getInstance().getUserInfo().getGameCenterId());
				cv.put("game_id", game_id);
				cv.put("user_name", SessionManager.getInstance().getUserInfo().getPlatName());

				// With no row for the game, one is inserted; otherwise every row with that game_id
				// receives the current user values.
				if (cur != null && cur.getCount() < 1) {
					writableDb.insert(GameUserHelper.TABLE_NAME, null, cv);
					cv.clear();
				} else {
					readableDb.update(GameUserHelper.TABLE_NAME, cv, "game_id=?", new String[] { game_id });
				}
				writableDb.close();
				readableDb.close();
				cur.close();
				return true;
			} catch (Exception e) {
				if (writableDb != null)
					writableDb.close();
				if (readableDb != null)
					readableDb.close();
				if (cur != null)
					cur.close();
              return false;
			}
		}
	}
}
