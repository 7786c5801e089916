package com.talsaro.sport.register;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the phone numbers that logged in on this device, newest first; the phone login
 * screen offers them as completions.
 */
public class RegisterStorage extends SQLiteOpenHelper {
    private static final String DB_NAME = "register_history.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "phone_history";
    static final String COL_PHONE = "phone";
    static final String COL_TIME = "login_time";

    RegisterStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_PHONE + " TEXT PRIMARY KEY, " + COL_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Open before use and close after.
     */
    public static class RegisterSession {
        private final RegisterStorage storage;
        private SQLiteDatabase db;

        public RegisterSession(Context context) {
            storage = new RegisterStorage(context.getApplicationContext());
        }

        public void open() {
            db = storage.getWritableDatabase();
        }

        public void close() {
            storage.close();
            db = null;
        }

        public String[] getHistoryNames() {
            List<String> names = new ArrayList<>();
            Cursor cursor = db.query(TABLE, new String[]{COL_PHONE}, null, null, null, null, COL_TIME + " DESC");
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            return names.toArray(new String[names.size()]);
        }

        public void savePhoneId(String phone) {
            ContentValues values = new ContentValues();
            values.put(COL_PHONE, phone);
            values.put(COL_TIME, System.currentTimeMillis());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
