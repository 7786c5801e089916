/*
 * Stores FitnessRecord rows in one SQLite table through one shared helper, built on the context
 * from ShadowApp. values() maps every record field to its column and is used by both insert and
 * update. queryByStatus reads rows back into new records. The public methods are synchronized on
 * the single instance, so calls from different threads run one after another.
 */
package com.talsaro.sport.fitness.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.ShadowApp;

import java.util.ArrayList;

/**
 * The fitness trainings of this device in table "fitness_record". A training is found again by its
 * plan, day and run record.
 */
public class FitnessDbHelper extends SQLiteOpenHelper {

    /**
     * The database file and its table share this name.
     */
    private static final String DB_NAME = "fitness_record";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "fitness_record";

    private static FitnessDbHelper instance;

    /**
     * Created lazily; ShadowApp must already hold the application context on the first call.
     */
    public static synchronized FitnessDbHelper getInstance() {
        if (instance == null) {
            instance = new FitnessDbHelper();
        }
        return instance;
    }

    private FitnessDbHelper() {
        super(ShadowApp.context(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so inserting the same record twice stores
        // two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (fitness_id INTEGER, day_index INTEGER, local_id INTEGER, "
                + "runner_id INTEGER, start_time INTEGER, cost_time INTEGER, distance INTEGER, status INTEGER)");
    }

    /**
     * Empty: nothing is migrated while DB_VERSION stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(FitnessRecord record) {
        ContentValues values = new ContentValues();
        values.put("fitness_id", record.fitnessId);
        values.put("day_index", record.dayIndex);
        values.put("local_id", record.localId);
        values.put("runner_id", record.runnerId);
        values.put("start_time", record.startTime);
        values.put("cost_time", record.costTime);
        values.put("distance", record.distance);
        values.put("status", record.status);
        return values;
    }

    public synchronized void insertRecord(FitnessRecord record) {
        getWritableDatabase().insert(TABLE, null, values(record));
    }

    /**
     * Rows are matched on the fitness id and day from the arguments and on the local id from the
     * record. Every column of each matching row, those three included, is overwritten with the
     * record's values. If no row matches, nothing changes.
     */
    public synchronized void updateRecord(int fitnessId, int dayIndex, FitnessRecord record) {
        getWritableDatabase().update(TABLE, values(record), "fitness_id = ? AND day_index = ? AND local_id = ?",
                new String[]{String.valueOf(fitnessId), String.valueOf(dayIndex), String.valueOf(record.localId)});
    }

    /**
     * Returns the rows with the given status, oldest start_time first; the list is empty when none
     * match.
     */
    public synchronized ArrayList<FitnessRecord> queryByStatus(long status) {
        ArrayList<FitnessRecord> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "status = ?",
                new String[]{String.valueOf(status)}, null, null, "start_time");
        // finally closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                FitnessRecord r = new FitnessRecord();
                // Columns are looked up by name, so reading does not depend on their order in the
                // table.
                r.fitnessId = cursor.getInt(cursor.getColumnIndex("fitness_id"));
                r.dayIndex = cursor.getInt(cursor.getColumnIndex("day_index"));
                r.localId = cursor.getLong(cursor.getColumnIndex("local_id"));
                r.runnerId = cursor.getLong(cursor.getColumnIndex("runner_id"));
                r.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                r.costTime = cursor.getLong(cursor.getColumnIndex("cost_time"));
                r.distance = cursor.getInt(cursor.getColumnIndex("distance"));
                r.status = cursor.getLong(cursor.getColumnIndex("status"));
                records.add(r);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
