/*
 * Opens the game user database file directly under the storage root, with schema version 1. On
 * first open it creates a single table that holds, for each row, a user id, channel, game-center
 * id, game id and user name.
 */
package com.beltetec.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kingwin.tools.storage.StorageRoot;

public class GameUserHelper extends SQLiteOpenHelper {

	public static String TABLE_NAME = "gameuserid";
	@SuppressLint("SdCardPath")
	public static String DB_DIR =  StorageRoot.getInstance().getRootPath();
	public static String DB_FILE_NAME = "GameUser1.db";

	public GameUserHelper(Context context){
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
