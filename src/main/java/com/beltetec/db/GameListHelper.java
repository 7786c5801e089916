/*
 * Opens the game list database at a fixed file under the storage root, with schema version 1, and
 * creates its one table on first open.
 */
package com.beltetec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kingwin.tools.storage.StorageRoot;

import java.io.File;

public class GameListHelper extends SQLiteOpenHelper {
	
	/**
	 * Built once when the class loads, so the storage root must already resolve by then. No
	 * separator is inserted between the root path and the folder name.
	 */
	public static final String DB_PATH = StorageRoot.getInstance().getRootPath() 
			+ "GameDB" + File.separator + "ydq_game.db";
	
	public GameListHelper( Context context) {
		super(context, DB_PATH, null, 1);
	}

	/**
	 * Opens the file directly, creating it if absent, then closes it again. openOrCreateDatabase
	 * reports a failure by throwing, not by returning null.
	 */
	public boolean checkDatabase() {
		SQLiteDatabase sqdb = SQLiteDatabase.openOrCreateDatabase(new File(DB_PATH), null);
		if(sqdb != null)
		{
			sqdb.close();
		}
		return (sqdb != null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableSql = String.format("create table if not exists %s (id integer primary key,plat_openid varchar,plat_id varchar,game_centerid varchar,game_id varchar,plat_name varchar)", "ydq_gamelist");
		db.execSQL(tableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//do nothing
	}

}
