/*
 * Stores alarms in one SQLite table through a single shared helper instance. Every read goes
 * through queryAlarms, which seeds two default alarms the first time it finds the table empty.
 * updateAlarm writes by clock value and inserts when no row matches, while deleteAlarm removes a
 * row by SQLite rowid, the value queryAlarms hands back as each alarm's id. A schema version
 * change drops the table, so saved alarms are lost and the defaults return on the next query.
 */
package com.talsaro.sport.person.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.sport.person.domain.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmDbHelper extends SQLiteOpenHelper{

	private static final int DB_VERSION = 5;
	private static final String TABLE_NAME = "alarm";
	
	private static final String HOUR = "hour";
	private static final String MINUTE = "minute";
	private static final String CLOCK = "clock"; 	
	private static final String STATUS = "status" ;
	private static final String ALARM_TABLE = "alarm" ;
	private static final String REPEAT_MODE = "repeate_mode";
	private static AlarmDbHelper instance = null;
	private static Object lock = new Object();
	private String createSql = "CREATE TABLE " + ALARM_TABLE + " ( " +
			HOUR + " INTEGER, " + 
			MINUTE + " INTEGER, " +
			REPEAT_MODE + " INTEGER, " +
			CLOCK + " INTEGER, " + 
			STATUS + " INTEGER" + " );";
	
	private AlarmDbHelper(Context context) {
		// The database file is named after TABLE_NAME, so both the file and its table are called
		// alarm.
		super(context,TABLE_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase signdb) {
		signdb.execSQL(createSql);
	}

	/**
	 * The two default rows use clock values 1 and 2, time 00:00, the same repeat mode value and
	 * status 1. onCreate inserts none, so they appear only when queryAlarms finds no rows.
	 */
	private void insertDefaultAlarms() {
		ContentValues values = new ContentValues();
		values.put(CLOCK, 1);
		values.put(HOUR, 0);
		values.put(MINUTE, 0);
		values.put(REPEAT_MODE,0x3e);
		values.put(STATUS, 1);
		getWritableDatabase().insert(TABLE_NAME, null,values);
		
		ContentValues values1 = new ContentValues();
		values1.put(CLOCK, 2);
		values1.put(HOUR, 0);
		values1.put(MINUTE, 0);
		values1.put(REPEAT_MODE, 0x3e);
		values1.put(STATUS, 1);
		getWritableDatabase().insert(TABLE_NAME, null,values1);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase signdb, int oldVersion, int newVersion) {
		signdb.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
		onCreate(signdb);
	}
	

	/**
	 * The context from the first call builds the helper; later calls return that same instance and
	 * ignore their argument.
	 */
	public static AlarmDbHelper getInstance(Context context){
		if(instance == null){
			synchronized (lock) {
				if(instance == null){
					instance = new AlarmDbHelper(context);
				}
			}
		}
		return instance;
	}
	
	private synchronized void insertAlarmState(Alarm alarm){
		ContentValues values = new ContentValues();
		values.put(STATUS, alarm.getState());
		values.put(REPEAT_MODE,alarm.getRepeateMode());
		getWritableDatabase().insert(TABLE_NAME, null,values);
	}
	/**
	 * Matches rows by CLOCK, so every row sharing that clock value is overwritten; a clock with no
	 * row (its alarm was deleted, then added again) is inserted.
	 */
	public synchronized void updateAlarm(Alarm alarm){
		ContentValues values = new ContentValues();
		values.put(HOUR, alarm.getHour());
		values.put(MINUTE, alarm.getMinute());
		values.put(REPEAT_MODE, alarm.getRepeateMode());
		// A repeat mode of 0 forces status 1, and this also changes the caller's Alarm object, not
		// just the stored row.
		if(alarm.getRepeateMode() == 0){
			alarm.setState(1);
		}
		values.put(STATUS, alarm.getState());
		if (getWritableDatabase().update(TABLE_NAME, values, CLOCK + " = ?", new String[]{alarm.getClock() + ""}) == 0) {
			values.put(CLOCK, alarm.getClock());
			getWritableDatabase().insert(TABLE_NAME, null, values);
		}
	}
	
	public void deleteAlarm(int rowid){
		getWritableDatabase().delete(TABLE_NAME, "rowid = ?", new String[]{ rowid + ""});
	}
	
	public synchronized List<Alarm> queryAlarms(){
		List<Alarm> result = new ArrayList<Alarm>();
		// rowid is named explicitly because SQLite leaves it out of a plain column list, and it
		// becomes the Alarm id that deleteAlarm expects.
		Cursor cursor = getReadableDatabase().rawQuery("select rowid,clock,"+HOUR+","+MINUTE+","+STATUS+","+REPEAT_MODE+" from alarm;", null);
		if(cursor != null){
			while(cursor.moveToNext()){
				Alarm alarm = new Alarm();
				alarm.setClock(cursor.getInt(cursor.getColumnIndex(CLOCK)));
				alarm.setHour(cursor.getInt(cursor.getColumnIndex(HOUR)));
				alarm.setMinute(cursor.getInt(cursor.getColumnIndex(MINUTE)));
				alarm.setState(cursor.getInt(cursor.getColumnIndex(STATUS)));
				alarm.setRepeateMode(cursor.getInt(cursor.getColumnIndex(REPEAT_MODE)));
				alarm.setId(cursor.getInt(cursor.getColumnIndex("rowid")));
				result.add(alarm);
			}
			cursor.close();
		}
		
		if(result.size() == 0){
			//result.size() == 0表示没有设置过闹钟，需要设置默认闹钟
			insertDefaultAlarms();
			// Re-reading after the insert returns the two seeded rows with their newly assigned
			// rowids.
			result = queryAlarms();
		}
		return result;
	}
}
