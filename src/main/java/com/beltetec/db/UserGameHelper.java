/*
 * Opens a user-game database in the storage folder resolved for "tgdb", with schema version 1. On
 * first open it creates a table with the same columns as the game user table.
 */
package com.beltetec.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kingwin.tools.storage.StorageDirs;

import java.io.File;

public class UserGameHelper extends SQLiteOpenHelper {
	
	@SuppressLint("SdCardPath")
	public static String DB_DIR = StorageDirs.getInstance().getFolderPath("tgdb") + File.separator;
	public static String TABLE_NAME = "tagame";
	public static String DB_FILE_NAME = "tausergame.db";
	
	public UserGameHelper(Context context) {
		super(context, DB_DIR + DB_FILE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + "(id integer primary key,user_id varchar,channel_id varchar,gamecenter_user_id varchar,game_id varchar,user_name varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//do nothing
	}

}
