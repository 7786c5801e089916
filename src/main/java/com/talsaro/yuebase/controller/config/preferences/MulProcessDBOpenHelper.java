/*
 * Opens the SQLite database behind the multi-process preferences at schema version 1. It creates
 * nothing in onCreate and does nothing on upgrade; instead, the preferences table is ensured each
 * time the database is opened.
 */
package com.talsaro.yuebase.controller.config.preferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MulProcessDBOpenHelper extends SQLiteOpenHelper{

    private static final int kVersion = 1;
    public static final String kDBName = "mul_process_preference";
    public MulProcessDBOpenHelper(Context context) {
        super(context, kDBName, null, kVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //do nothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //do nothing
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, so the table exists whatever created the database file; "if not
        // exists" makes repeating it harmless.
        MulProcessDBPreferences.createTable(db);
    }
}
