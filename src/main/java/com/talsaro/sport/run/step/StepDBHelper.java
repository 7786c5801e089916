/*
 * Keeps per-user step records in a local SQLite table and answers step queries over time ranges.
 * One shared helper opens the database file, and most reads and writes first call createTableName,
 * which builds the table name from the current account's uid and creates the table when its cached
 * table list lacks it. Rows store time as Unix seconds, so callers pass milliseconds and the
 * queries divide by 1000, while getMaxMinTs and getFirstDayTs multiply results back. Writes either
 * upsert one record keyed on its time or replace the whole table from a JSON array or a list
 * inside transactions. Most failures are caught and turn into empty, zero or default results.
 */
package com.talsaro.sport.run.step;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton SQLiteOpenHelper; instances come only from getInstance because the constructor is
 * private, and all per-user tables share one schema inside one database file.
 */
public class StepDBHelper extends SQLiteOpenHelper {

    public static final String DBname = "step";

    public static final int cacheSize = 4;

    /**
     * Shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static StepDBHelper dbHelper = null;

    private final String TAG = getClass().getSimpleName();

    /**
     * Column names shared by the CREATE TABLE statement, every query and every ContentValues key;
     * the time column holds Unix seconds.
     */
    private String TIME = "time";

    private String STEP = "step";

    private String DISTANCE = "distance";

    private String CALORIC = "caloric";

    private String DAY = "day";

    /**
     * Set by onCreate, onUpgrade and onDowngrade to the database being opened, so the overridden
     * getters hand it back instead of going through the base helper; once set, it stays set for
     * the life of the singleton.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    private SQLiteDatabase mDefaultReadableDatabase = null;

    private static final String table_name = "step";

    /**
     * Filled from sqlite_master by checkHasTable only while empty, and not extended when
     * createTableName adds a table, so later calls for that uid re-run CREATE TABLE IF NOT EXISTS,
     * which then does nothing.
     */
    private List<String> table_names = new ArrayList<>();

    private static final int verson = 1;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The context argument is not used; the constructor always opens with ShadowApp.context().
     */
    public static StepDBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new StepDBHelper();
        }
        return dbHelper;
    }

    private StepDBHelper() {
        // The database file is named after table_name and uses version verson; every per-user
        // table lives in this one file.
        super(ShadowApp.context(), table_name, null, verson);

    }


    /**
     * Latest and earliest record times, already converted to milliseconds by getMaxMinTs.
     */
    public static class TimeRange {
        public final long maxTs;
        public final long minTs;

        TimeRange(long ma, long mi) {
            maxTs = ma;
            minTs = mi;
        }
    }

    /**
     * Reads max and min of the time column in one query and scales both from seconds to
     * milliseconds, e.g. 1700000000 becomes 1700000000000. It does not call createTableName first,
     * so a missing table ends in the catch, and a null database or a failed query returns a
     * TimeRange of 0 and 0.
     */
    public TimeRange getMaxMinTs() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {

                cursor = db.rawQuery("select max(" + TIME + "), " +
                        "min(" + TIME + ") from " + getCurTableName(), null);
                if (cursor.moveToFirst()) {
                    long maxTs = cursor.getLong(0);
                    long minTs = cursor.getLong(1);
                    return new TimeRange(maxTs * 1000L, minTs * 1000L);
                }

            } catch (Exception e) {

            } finally {
                if (cursor != null) {cursor.close();}
            }
        }
        return new TimeRange(0L, 0L);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Caching the database here lets createTableName's getWritableDatabase call return this
        // instance, because calling the base getter while onCreate is still running would re-enter
        // the open and throw.
        mDefaultReadableDatabase = mDefaultWritableDatabase = db;
        createTableName();
    }

    /**
     * Prefers the database cached by a lifecycle callback; otherwise the base helper opens or
     * reuses its own connection.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        } else {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (mDefaultReadableDatabase != null) {
            return mDefaultReadableDatabase;
        } else {
            return super.getReadableDatabase();
        }
    }

    /**
     * Returns false both when the column is absent and when the query fails, for example on a
     * missing table.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows; only the column names are needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
            // getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception Exp) {
            return false;
        } finally {
            if (mCursor != null) {mCursor.close();}
        }
    }

    /* Database functions */

    public String createTableName() {
        // The table is per account: step followed by the absolute uid, so uid -42 and uid 42 both
        // map to the table step42. Returns that name whether the table was created now or already
        // existed.
        String ret_table_name = table_name + Math.abs(AppInstance.uid());
        // Loads the table-name cache only while it is still empty.
        checkHasTable();
        if (!table_names.contains(ret_table_name)) {
            //如果没有数据表，就创建数据表
            String sql = "CREATE TABLE IF NOT EXISTS " +
                    ret_table_name +
                    " ( " +
                    TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    STEP + " INTEGER NOT NULL DEFAULT 0, " +
                    DISTANCE + " INTEGER, " +
                    CALORIC + " INTERGER, " +
                    DAY + " TEXT" +
                    " );";

            // During onCreate this runs on the cached database; otherwise it uses the helper's
            // writable database.
            getWritableDatabase().execSQL(sql);

        }
        return ret_table_name;
    }

    /**
     * Lists every table in the file through sqlite_master, SQLite's internal tables included. A
     * failure is printed and keeps whatever names were added before it, so a retry happens only if
     * none were added.
     */
    private void checkHasTable() {
        if (table_names.size() == 0) {
            Cursor cursor = null;
            try {
                String sql = "SELECT name FROM sqlite_master WHERE type = 'table';";
                cursor = getReadableDatabase().rawQuery(sql, null);

                while (cursor != null && cursor.moveToNext()) {
                    int idx = cursor.getColumnIndex("name");
                    String table_name = cursor.getString(idx);
                    table_names.add(table_name);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {cursor.close();}
            }
        }
    }

    public void clearAllData() {
    }

    /**
     * Builds a record keyed on the start of the current day in seconds and upserts it, so repeated
     * calls on one day overwrite that day's row instead of adding to it.
     */
    public void setToadyStep(int step) {
        GroupRunStep groupRunStep = new GroupRunStep();
        groupRunStep.setStep(step);
        long curTime = System.currentTimeMillis();
        groupRunStep.setTime(TimeUtil.dayBeginningOf(curTime) / 1000);
        groupRunStep.setDay(sdf.format(new Date(curTime)));
        // Distance is half the step count plus 0.5; for example, 1000 steps give 500.5.
        groupRunStep.setDistance((double) step / 2 + 0.5);//每步距离
        // Integer arithmetic: 1000 steps give 30000/1000 = 30, and 50 steps give 1500/1000 = 1;
        // counts above about 71.5 million overflow int before the division.
        groupRunStep.setCaloric((step * 30) / 1000);// 30*步数/1000
        updateStepData(groupRunStep);

    }


    /**
     * Bulk load from JSON objects with time, day, caloric, distance and step keys. A null or empty
     * array returns at once, so clear then has no effect and the existing rows stay.
     */
    public void updateStepData(JSONArray jsonArray, boolean clear) {
        if (jsonArray == null) {return;}
        int length = jsonArray.length();
        if (0 == length) {return;}
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Clearing commits in its own transaction before any insert, so if the insert phase rolls
        // back, the table is left empty and the old rows are not restored.
        if (clear) {
            try {

                String currTableName = createTableName();
                sqLiteDatabase.beginTransaction();

                try {
                    // The transaction is marked successful even when this delete throws.
                    sqLiteDatabase.execSQL("delete from  " + currTableName);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    YDLog.e(TAG, "delete table error : " + throwable.getMessage());
                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            // All inserts share one transaction, which commits only if the whole loop finishes.
            sqLiteDatabase.beginTransaction();
            try {
            for (int i = 0; i != length; ++i) {

                // optJSONObject gives null for a non-object element; the next call then throws,
                // setTransactionSuccessful is skipped, and the finally block rolls back every
                // insert made by this call.
                JSONObject object = jsonArray.optJSONObject(i);
                ContentValues cv = new ContentValues();
                // Missing keys fall back to 0 for time, caloric and step and to an empty string
                // for day.
                cv.put(TIME, object.optLong("time", 0));
                cv.put(DAY, object.optString("day"));
                cv.put(CALORIC, object.optInt("caloric"));
                cv.put(DISTANCE, object.optDouble("distance"));
                cv.put(STEP, object.optInt("step"));

                // A failing row is logged, and the loop goes on with the next one.
                try {
                    sqLiteDatabase.insert(getCurTableName(), null, cv);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    YDLog.e(TAG, "insert error : " + throwable.getMessage());
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the user table with the list: the delete commits first, then the rows are inserted
     * in a second transaction. A null or empty list returns before the delete, so it never clears
     * the table.
     */
    public void updateStepData(List<GroupRunStep> data) {
        if (data == null || data.isEmpty()) {return;}

        String currTableName = createTableName();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        try {
            sqLiteDatabase.execSQL("delete from  " + currTableName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            YDLog.e(TAG, "delete table error : " + throwable.getMessage());
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();


        sqLiteDatabase.beginTransaction();
        // Each insert's failure is caught inside the loop, so a failing row is skipped while the
        // rest still commit.
        for (GroupRunStep step : data) {
            ContentValues cv = new ContentValues();
            cv.put(TIME, step.getTime());
            cv.put(DAY, step.getDay());
            cv.put(CALORIC, step.getCaloric());
            cv.put(DISTANCE, step.getDistance());
            cv.put(STEP, step.getStep());

            try {
                sqLiteDatabase.insert(getCurTableName(), null, cv);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                YDLog.e(TAG, "insert error : " + throwable.getMessage());
            }
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    /**
     * Upsert keyed on time: if any row has the same time, update rewrites every matching row;
     * otherwise a new row is inserted. A failed lookup leaves bHas false, so the record is
     * inserted.
     */
    public void updateStepData(GroupRunStep runStep) {
        createTableName();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;
        boolean bHas = false;
        if (sqLiteDatabase != null) {
            try {
                cursor = sqLiteDatabase.rawQuery("select * from  " + getCurTableName() + " where " + TIME + " = " + runStep.time + ";", null);

                if (cursor.moveToNext()) {
                    bHas = true;
                } else {
                    bHas = false;
                }
            } catch (Throwable e) {

            }finally {
                if (cursor != null) {cursor.close();}
            }

        }


        ContentValues cv = new ContentValues();
        cv.put(TIME, runStep.getTime());
        cv.put(DAY, runStep.getDay());
        cv.put(CALORIC, runStep.getCaloric());
        cv.put(DISTANCE, runStep.getDistance());
        cv.put(STEP, runStep.getStep());
        if (bHas) {
            getWritableDatabase().update(getCurTableName(), cv, TIME + " = ?", new String[]{"" + runStep.getTime()});
        } else {
            getWritableDatabase().insert(getCurTableName(), null, cv);
        }
    }

    /**
     * Same formula as createTableName but without the existence check, so callers that skip
     * createTableName depend on the table already existing or on their own catch.
     */
    private String getCurTableName() {
        return table_name + Math.abs(AppInstance.uid());
    }

    /**
     * Maps every row to a RunObject with kind id 2. The time stays in stored seconds rather than
     * milliseconds, and caloric and day are not copied. An error returns the rows read up to that
     * point.
     */
    public List<RunObject> getAllStepInfo() {
        List<RunObject> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;
        if (sqLiteDatabase != null) {
            try {

                cursor = sqLiteDatabase.rawQuery("select * from " + getCurTableName(), null);

                while (cursor.moveToNext()) {
                    RunObject runObject = new RunObject();
                    runObject.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
                    runObject.setDistance(cursor.getDouble(cursor.getColumnIndex(DISTANCE)));
                    runObject.setSteps(cursor.getInt(cursor.getColumnIndex(STEP)));
                    runObject.setKind_id(2L);
                    data.add(runObject);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {cursor.close();}
            }
        }
        return data;
    }

    /**
     * Returns records whose time is in [beginTs, endTs), both given in milliseconds and cut to
     * seconds, in ascending time order; for example, 0 and 86400000 select stored times 0 through
     * 86399. An error returns the list built so far.
     */
    public List<GroupRunStep> getStepInfos(long beginTs, long endTs) {
        createTableName();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<GroupRunStep> stepInfoList = new ArrayList<GroupRunStep>();
        Cursor cursor = null;
        if (sqLiteDatabase != null) {
            try {
                cursor = sqLiteDatabase.rawQuery("select * from " + getCurTableName() + " where " + TIME + " >= ? and " + TIME + " < ? " + "order by " + TIME + " ;", new String[]{Long.toString(beginTs / 1000L), Long.toString(endTs / 1000L)});
                while (cursor.moveToNext()) {
                    GroupRunStep runStep = new GroupRunStep();
                    runStep.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
                    runStep.setDistance(cursor.getDouble(cursor.getColumnIndex(DISTANCE)));
                    runStep.setCaloric(cursor.getInt(cursor.getColumnIndex(CALORIC)));
                    runStep.setDay(cursor.getString(cursor.getColumnIndex(DAY)));
                    runStep.setStep(cursor.getInt(cursor.getColumnIndex(STEP)));
                    stepInfoList.add(runStep);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {cursor.close();}
            }
        }
        return stepInfoList;
    }

    /**
     * Collects the records of the local calendar day that contains cur_ms. The Calendar is moved
     * to midnight but keeps the milliseconds of cur_ms; dividing by 1000 drops them, so the lower
     * bound is midnight in seconds and the upper bound is 86400 seconds later.
     */
    public List<GroupRunStep> getStepInfo(long cur_ms) {
        createTableName();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(cur_ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<GroupRunStep> stepInfoList = new ArrayList<GroupRunStep>();
        Cursor cursor = null;
        if (sqLiteDatabase != null) {
            try {
                cursor = sqLiteDatabase.rawQuery("select * from " + getCurTableName() + " where " + TIME + " >= ? and " + TIME + " < ? ;", new String[]{"" + (calendar.getTimeInMillis() / 1000L), "" + ((calendar.getTimeInMillis() + 24 * 60 * 60 * 1000) / 1000L)});
                while (cursor.moveToNext()) {
                    GroupRunStep runStep = new GroupRunStep();
                    runStep.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
                    runStep.setDistance(cursor.getDouble(cursor.getColumnIndex(DISTANCE)));
                    runStep.setCaloric(cursor.getInt(cursor.getColumnIndex(CALORIC)));
                    runStep.setDay(cursor.getString(cursor.getColumnIndex(DAY)));
                    runStep.setStep(cursor.getInt(cursor.getColumnIndex(STEP)));
                    stepInfoList.add(runStep);
                }
            } catch (Throwable e) {

            } finally {
                if (cursor != null) {cursor.close();}
            }
        }
        return stepInfoList;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No schema migration runs on a version change; the callback only caches the database for
        // the overridden getters.
        mDefaultReadableDatabase = mDefaultWritableDatabase = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        mDefaultReadableDatabase = mDefaultWritableDatabase = db;
    }

    /**
     * Same value as getDayStep, widened to double.
     */
    public double getDayStepAsDouble(long cur_ms) {
        return getDayStep(cur_ms);
    }

    public long getFirstDayTs() {
        createTableName();
        // The current time in milliseconds is kept only when the query throws or the table is empty.
        // Otherwise the result is the smallest stored time, scaled to milliseconds.
        long stepEarliestTs = System.currentTimeMillis();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase != null) {
            try {
                // An aggregate query without grouping returns exactly one row, so the loop body
                // runs once.
                cursor = sqLiteDatabase.rawQuery("select min(" + TIME + ") as min_ts from  " + getCurTableName() + ";", null);
                while (cursor.moveToNext()) {
                    int idx = cursor.getColumnIndex("min_ts");
                    if (!cursor.isNull(idx)) {
                        stepEarliestTs = cursor.getLong(idx) * 1000L;
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {cursor.close();}
            }
        }

        return stepEarliestTs;
    }

    /**
     * Runs a read query after making sure the user table exists. It returns null if the database
     * is null or the query throws; otherwise the caller owns the returned cursor and must close
     * it.
     */
    private Cursor exceSql(String sql) {
        createTableName();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            if (sqLiteDatabase != null) {
                cursor = sqLiteDatabase.rawQuery(sql, null);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Executes a statement that returns no rows after making sure the table exists. Exceptions are
     * printed and swallowed, so callers cannot tell whether it ran.
     */
    private void exceDelSql(String sql) {
        createTableName();
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.execSQL(sql);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Sums the steps of the day that contains cur_ts, given in milliseconds; the end bound is the
     * day start plus 86,400,000 ms.
     */
    public int getDayStep(long cur_ts) {
        long beginTs = TimeUtil.dayBeginningOf(cur_ts);
        long endTs = beginTs + 24 * 60 * 60 * 1000;
        return getStepCount(beginTs, endTs);
    }

    /**
     * Sums the step column over [beginTs, endTs) after converting both bounds from milliseconds to
     * seconds. step stays 0 when the database is null or the query throws, and with no
     * createTableName call first, a missing table also ends in the catch.
     */
    private int getStepCount(long beginTs, long endTs) {
        int step = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            if (sqLiteDatabase != null) {
                cursor = sqLiteDatabase.rawQuery("select sum( " + STEP + " )  from " + getCurTableName() + " where " + TIME + " >= " + beginTs / 1000L + " and " + TIME + " < " + endTs / 1000L, null);
                if (cursor != null && cursor.moveToFirst()) {
                    step = cursor.getInt(0);
                }
            }
        } catch (Throwable e) {

        } finally {
            if (cursor != null) {cursor.close();}
        }
        return step;
    }

    /**
     * Largest step value in any single row of the user table, or 0 when exceSql returns null or
     * reading fails.
     */
    public int getBestRecoder() {
        int maxStep = 0;
        Cursor cursor = null;
        try {
            cursor = exceSql("select max(step)  from  " + getCurTableName() + ";");
            if (cursor != null && cursor.moveToFirst()) {
                maxStep = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {cursor.close();}
        }
        return maxStep;
    }

    /**
     * Deletes every row whose step equals the given value, whatever its time.
     */
    public void deleteStepRecord(int step) {
        Cursor cursor = null;
        try {
            String sql = " DELETE FROM " +
                    getCurTableName() +
                    " WHERE step = " +
                    step +
                    " ;";
            exceDelSql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
