/*
 * Declares the schema of the hardware database and creates its five tables on first open: four
 * history tables keyed by an autoincrement _id, and one live-totals table keyed by device and day.
 * The delegates and the step pusher import these static names, so every query uses the same column
 * strings.
 */
package com.talsaro.yue.open.hardware;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The hardware module's own database: device steps (15-minute sections), sleep sections, heart
 * rate samples and heart rate measuring sessions, each row tagged with its device
 * (device_identify). Column names are the ones sport/bracelet's BraceletDbHelper reads.
 */
class HardwareDbHelper extends SQLiteOpenHelper {
    /**
     * The module's hardwareDBPath also uses this file name, so renaming it changes the path that
     * method returns.
     */
    static final String kDbName = "hardware_open.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases.
     */
    private static final int kVersion = 1;

    static final String kTableSteps = "hardware_steps";
    static final String kTableSleep = "hardware_sleep";
    static final String kTableHeartRate = "hardware_heart_rate";
    static final String kTableHeartRateRecord = "hardware_heart_rate_record";
    static final String kTableRealTimeStep = "hardware_realtime_step";

    static final String ID = "_id";
    static final String DEVICE = "device_identify";
    static final String EXTRA = "extra";
    static final String CREATE_TS = "create_ts";
    static final String STEP_COUNT = "step_count";
    static final String DIS_M = "dis_m";
    static final String CALORIE = "calorie";
    static final String START_TIME_SEC = "start_time_sec";
    static final String END_TIME_SEC = "end_time_sec";
    static final String SLEEP_SECTION = "sleep_section";
    static final String HEART_RATE = "heart_rate";
    static final String TIME_SEC = "time_sec";
    static final String DAY_SEC = "day_sec";

    HardwareDbHelper(Context context) {
        super(context, kDbName, null, kVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running them on a database that already has the
        // tables changes nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableSteps + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DEVICE + " TEXT, " + CREATE_TS + " INTEGER, " + STEP_COUNT + " INTEGER, " + DIS_M + " REAL, "
                + CALORIE + " INTEGER, " + START_TIME_SEC + " INTEGER, " + END_TIME_SEC + " INTEGER, " + EXTRA + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableSleep + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DEVICE + " TEXT, " + SLEEP_SECTION + " INTEGER, " + START_TIME_SEC + " INTEGER, "
                + END_TIME_SEC + " INTEGER, " + EXTRA + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableHeartRate + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DEVICE + " TEXT, " + HEART_RATE + " INTEGER, " + TIME_SEC + " INTEGER, " + EXTRA + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableHeartRateRecord + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DEVICE + " TEXT, " + START_TIME_SEC + " INTEGER, " + END_TIME_SEC + " INTEGER, " + EXTRA + " TEXT)");
        // The composite key (device_identify, day_sec) lets an insert with CONFLICT_REPLACE keep
        // exactly one row per device per day.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableRealTimeStep + " (" + DEVICE + " TEXT, " + DAY_SEC + " INTEGER, "
                + STEP_COUNT + " INTEGER, " + DIS_M + " REAL, " + CALORIE + " INTEGER, PRIMARY KEY (" + DEVICE + ", " + DAY_SEC + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates tables that are missing; existing tables and their rows stay as
        // they are, and their columns are not changed.
        onCreate(db);
    }
}
