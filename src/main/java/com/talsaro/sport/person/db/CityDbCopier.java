/*
 * Manages the bundled city database file in the app's database directory. It checks whether a file
 * there opens as SQLite, copies the raw my_city resource into place, and can copy a database file
 * out to a sport_base folder on external storage. CityQuery opens the same path without creating
 * it, so the copy must exist before that call.
 */
package com.talsaro.sport.person.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.talsaro.yuebase.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbCopier {
	
	public static final String DB_FILE_NAME = "my_city.db";
	
	/**
	 * Static and reset by every constructor to the directory holding my_city.db, with a trailing
	 * slash; every path here is built relative to it.
	 */
	private static String dbDir ;
	private Context context;
	
	public CityDbCopier(Context context){
		this.context = context;
		dbDir = context.getDatabasePath(DB_FILE_NAME).getParent()+"/";
	}
	
	/**
	 * A file counts as valid if it opens read-only as SQLite; any SQLiteException, including one
	 * from a missing file, gives false.
	 */
	public boolean isDatabaseValid(String path){
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(dbDir + path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			database = null;
		}
		if(database != null){
			database.close();
		}
		return database == null ? false:true;
	}
	
	/**
	 * Returns the full path under dbDir when that file opens read-only, or null otherwise.
	 */
	public String resolveDatabasePath(String path){
		SQLiteDatabase database = null;
		try {
			path = dbDir + path;
			database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			database = null;
		}
		if(database != null){
			database.close();
		}
		return database == null ? null:path;
		
	}
	
	public void exportToSdcard(String path) throws IOException{
		String cursDbPathString = dbDir + path;
		File sdFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sport_base");
		if(!sdFile.exists())
			sdFile.mkdir();
		InputStream fileInputStream = new FileInputStream(cursDbPathString);
		FileOutputStream fileOutputStream = new FileOutputStream(sdFile.getAbsoluteFile()+"/"+path);
		byte[] bindArray = new byte[8192];
		// The loop ends when read returns -1 at end of stream; each chunk is written and flushed
		// before the next read.
		for(int len ;(len = fileInputStream.read(bindArray)) > 0;){
			fileOutputStream.write(bindArray,0,len);
			fileOutputStream.flush();
		}
		fileInputStream.close();
		fileOutputStream.close();
	}
	
	public boolean isCityDbReady(){
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(dbDir + DB_FILE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		} catch (Throwable e){
		}
		if(database != null){
			database.close();
		}
		return database == null ? false:true;
	}
	
	/**
	 * Overwrites any existing my_city.db with the raw resource; mkdir creates only the last
	 * directory level.
	 */
	public void copyCityDbFromRaw() throws IOException{
		String cursDbPathString = dbDir + DB_FILE_NAME;
		File sdFile =new File(dbDir);
		if(!sdFile.exists())
			sdFile.mkdir();
		FileOutputStream fileOutputStream = new FileOutputStream(cursDbPathString);
		InputStream fileInputStream = context.getResources().openRawResource(R.raw.my_city);
		byte[] bindArray = new byte[8192];
		for(int len ;(len = fileInputStream.read(bindArray)) > 0;){
			fileOutputStream.write(bindArray,0,len);
			fileOutputStream.flush();
		}
		fileInputStream.close();
		fileOutputStream.close();
		
	}
}
