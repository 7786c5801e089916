/*
 * Reads a tree of places from the address table of the copied city database. Each row's belongkey
 * holds its parent's addkey, and top-level rows have belongkey 0. One shared instance keeps one
 * open database; open must succeed before any query, and until then every loader returns an empty
 * list. searchByName first finds places whose name contains a key, then returns their children
 * whose names start with a prefix.
 */
package com.talsaro.sport.person.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.person.domain.ChinaCitys;

import java.util.ArrayList;

public class CityQuery {
	private static final String TAG = CityQuery.class.getName();
	private static CityQuery instance = null;
	/**
	 * Stays null until open succeeds and is not closed anywhere here, so every caller shares this
	 * one connection.
	 */
	private SQLiteDatabase database = null;
	private String belongkeySql = "select * from address where belongkey = ?";
	private String toponymLikeSql = "select * from address where toponym like  ";
	private String belongkeyInSql = "select * from address where belongkey in ";
	
	private CityQuery(){}
	
	public static synchronized CityQuery getInstance(){
		if(instance == null){
			instance = new CityQuery();
		}
		return instance;
	}
	
	/**
	 * The flags leave out CREATE_IF_NECESSARY, so this throws if CityDbCopier has not put the file
	 * in place yet; once it has succeeded, later calls do nothing.
	 */
	public void open(Context context){
		if(database == null){
			database = SQLiteDatabase.openDatabase(context.getDatabasePath(CityDbCopier.DB_FILE_NAME).getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	public ArrayList<ChinaCitys> loadTopLevel(){
		ArrayList<ChinaCitys> result = new ArrayList<ChinaCitys>();
		if(database != null){
			Cursor cursor = database.rawQuery(belongkeySql, new String[]{"0"});
			while(cursor.moveToNext()){
				ChinaCitys chinaCitys = new ChinaCitys();
				chinaCitys.setName(cursor.getString(cursor.getColumnIndex("toponym")));
				chinaCitys.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
				result.add(chinaCitys);
			}
			cursor.close();
		}
		return result;
	}
	
	public ArrayList<ChinaCitys> loadChildren(ChinaCitys parent){
		ArrayList<ChinaCitys> result = new ArrayList<ChinaCitys>();
		if(database != null){
			// The parent's addkey serves as the belongkey to match, which gives that parent's
			// direct children only.
			Cursor cursor = database.rawQuery(belongkeySql, new String[]{parent.getKey()});
			while(cursor.moveToNext()){
				ChinaCitys chinaCitys = new ChinaCitys();
				chinaCitys.setName(cursor.getString(cursor.getColumnIndex("toponym")));
				chinaCitys.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
				result.add(chinaCitys);
			}
			cursor.close();
		}
		return result;
	}
	
	public ArrayList<ChinaCitys> searchByName(String prefix,String key){
		ArrayList<ChinaCitys> result = new ArrayList<ChinaCitys>();
		if(database != null){
			// First pass matches key anywhere in the name; only each match's addkey is kept, built
			// up as a quoted, comma-joined list.
			Cursor cursor = database.rawQuery(toponymLikeSql + "?" , new String[]{"%" + key + "%"});
			StringBuilder stringBuilder = new StringBuilder();
			while(cursor.moveToNext()){
				ChinaCitys chinaCitys = new ChinaCitys();
				chinaCitys.setName(cursor.getString(cursor.getColumnIndex("toponym")));
				chinaCitys.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
				stringBuilder.append("\"").append(chinaCitys.getKey()).append("\"").append(",");
			}
			cursor.close();
			int length = stringBuilder.length();
			String querykeysString = null;
			if(length > 0){
				// Drops the trailing comma, so keys 11 and 12 become "11","12"; with no matches
				// the list stays null and no second query runs.
				querykeysString = stringBuilder.substring(0, length -1);
			}
			YDLog.i(TAG, querykeysString);
			if(querykeysString != null){
				// Second pass keeps rows whose parent is a matched place and whose name begins
				// with prefix.
				cursor = database.rawQuery(belongkeyInSql + " ("+querykeysString + ") and toponym like ?", new String[]{prefix + "%"});
				YDLog.i(TAG, "querycitysql:" + belongkeyInSql + " ("+querykeysString + ") and toponym like '"+prefix+"%'");
				while(cursor.moveToNext()){
					ChinaCitys chinaCitys = new ChinaCitys();
					chinaCitys.setName(cursor.getString(cursor.getColumnIndex("toponym")));
					chinaCitys.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
					result.add(chinaCitys);
				}
				cursor.close();
			}
		}
		return result;
	}
	
}
