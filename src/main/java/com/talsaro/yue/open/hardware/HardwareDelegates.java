/*
 * Implements the step, sleep, heart rate and heart rate session delegates as thin wrappers over
 * the tables HardwareDbHelper declares. Each delegate holds a DbSource and asks it for the
 * database on every call instead of keeping its own, so the database is opened only when it is
 * first used. TimeUtil gives day boundaries in milliseconds, and they are turned back into
 * seconds. Methods that return a Cursor hand it to the caller, who must close it; the other
 * methods close their own cursors in finally blocks.
 */
package com.talsaro.yue.open.hardware;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.yuebase.imodule.hardware.DeviceDayStep;
import com.talsaro.yuebase.imodule.hardware.HeartRateDBDelegate;
import com.talsaro.yuebase.imodule.hardware.HeartRateMeasureRecordDelegate;
import com.talsaro.yuebase.imodule.hardware.SleepDBDelegate;
import com.talsaro.yuebase.imodule.hardware.StepDaySummary;
import com.talsaro.yuebase.imodule.hardware.StepsDBDelegate;

import java.util.ArrayList;
import java.util.List;

import static com.talsaro.yue.open.hardware.HardwareDbHelper.*;

/**
 * The four database delegates of the hardware module, all on HardwareDbHelper's tables.
 */
class HardwareDelegates {

    /**
     * Supplies the open database to every delegate; ModuleOpenHardware implements it with a lazily
     * built helper.
     */
    interface DbSource {
        SQLiteDatabase db();
    }

    /**
     * TimeUtil works in milliseconds, so the seconds are scaled up and the result is divided back;
     * the integer division drops any sub-second part.
     */
    private static long dayBeginSec(long tsSec) {
        return TimeUtil.dayBeginningOf(tsSec * 1000) / 1000;
    }

    static class Steps implements StepsDBDelegate {
        private final DbSource source;

        Steps(DbSource source) {
            this.source = source;
        }

        @Override
        public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Passes the query straight to the steps table with no grouping; the caller owns and
            // closes the returned cursor.
            return source.db().query(kTableSteps, projection, selection, selectionArgs, null, null, sortOrder);
        }

        /**
         * The device's stored sections of the day holding tsSec.
         */
        @Override
        public StepDaySummary getDaySummary(String provider, long tsSec) {
            long begin = dayBeginSec(tsSec);
            StepDaySummary summary = new StepDaySummary();
            // The window is [begin, begin + 86400), so a section that starts exactly at the next
            // day's beginning counts toward the next day. An aggregate with no matching rows still
            // returns one row, with NULL sums.
            Cursor c = source.db().rawQuery("SELECT SUM(" + STEP_COUNT + "), SUM(" + DIS_M + "), SUM(" + CALORIE + ") FROM "
                            + kTableSteps + " WHERE " + DEVICE + "=? AND " + START_TIME_SEC + ">=? AND " + START_TIME_SEC + "<?",
                    new String[]{String.valueOf(provider), String.valueOf(begin), String.valueOf(begin + 86400)});
            try {
                if (c.moveToFirst()) {
                    summary.stepCount = c.getInt(0);
                    summary.distance = c.getFloat(1);
                    // calories are stored x10 (BraceletDbHelper.saveSteps)
                    summary.calorie = c.getInt(2) / 10;
                }
            } finally {
                c.close();
            }
            return summary;
        }

        /**
         * Today's totals the device last reported live (updateRealTimeStep).
         */
        @Override
        public StepDaySummary getRealTimeDaySummary(String provider) {
            StepDaySummary summary = new StepDaySummary();
            // The lookup is keyed on today's day start, so once the day changes, yesterday's row
            // is no longer read and an empty summary comes back until the device reports again.
            long today = TimeUtil.dayBeginningOf(System.currentTimeMillis()) / 1000;
            Cursor c = source.db().query(kTableRealTimeStep, new String[]{STEP_COUNT, DIS_M, CALORIE},
                    DEVICE + "=? AND " + DAY_SEC + "=?", new String[]{String.valueOf(provider), String.valueOf(today)},
                    null, null, null);
            try {
                if (c.moveToFirst()) {
                    summary.stepCount = c.getInt(0);
                    summary.distance = c.getFloat(1);
                    // There is no division by 10 here: the calorie column of the live table holds
                    // exactly the value updateRealTimeStep was given.
                    summary.calorie = c.getInt(2);
                }
            } finally {
                c.close();
            }
            return summary;
        }

        @Override
        public List<DeviceDayStep> getDevicesDaySteps() {
            List<DeviceDayStep> ret = new ArrayList<>();
            // All devices and all days are read in start order, so groups are appended in the
            // order in which each (device, day) pair's first section appears.
            Cursor c = source.db().rawQuery("SELECT " + DEVICE + ", " + START_TIME_SEC + ", " + STEP_COUNT + " FROM "
                    + kTableSteps + " ORDER BY " + START_TIME_SEC + " ASC", null);
            try {
                while (c.moveToNext()) {
                    String provider = c.getString(0);
                    long day = dayBeginSec(c.getLong(1));
                    DeviceDayStep found = null;
                    // Searches linearly through the groups built so far; e.g. rows (A, day 1,
                    // 100), (A, day 1, 50), (B, day 1, 30) give A/day 1 at 150 and B/day 1 at 30.
                    // A null device matches only another null device.
                    for (DeviceDayStep d : ret) {
                        if (d.dayTsSec == day && (d.provider == null ? provider == null : d.provider.equals(provider))) {
                            found = d;
                            break;
                        }
                    }
                    if (found == null) {
                        found = new DeviceDayStep();
                        found.provider = provider;
                        found.dayTsSec = day;
                        ret.add(found);
                    }
                    found.stepCount += c.getInt(2);
                }
            } finally {
                c.close();
            }
            return ret;
        }

        @Override
        public int getDevicesMaxDaySteps() {
            // The maximum starts at 0, so with no stored sections the result is 0; it is taken
            // over every device and day together.
            int max = 0;
            for (DeviceDayStep d : getDevicesDaySteps()) {
                max = Math.max(max, d.stepCount);
            }
            return max;
        }

        /**
         * Live totals of today from the device: steps, distance (m) and calories, as
         * BraceletDbHelper.updateRealTimeStep passes them.
         */
        @Override
        public void updateRealTimeStep(int stepIncrement, int totalSteps, int startQuarter, String provider) {
            // The first int goes into step_count, the second into dis_m and the third into
            // calorie. The row is keyed on today's day start, so each call for the same device and
            // day replaces the earlier totals.
            ContentValues cv = new ContentValues();
            cv.put(DEVICE, provider);
            cv.put(DAY_SEC, TimeUtil.dayBeginningOf(System.currentTimeMillis()) / 1000);
            cv.put(STEP_COUNT, stepIncrement);
            cv.put(DIS_M, totalSteps);
            cv.put(CALORIE, startQuarter);
            source.db().insertWithOnConflict(kTableRealTimeStep, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public long lastDataTSSec(String provider) {
            // Returns the newest section start stored for that device; MAX over no rows still
            // gives one row, holding NULL.
            Cursor c = source.db().rawQuery("SELECT MAX(" + START_TIME_SEC + ") FROM " + kTableSteps + " WHERE " + DEVICE + "=?",
                    new String[]{String.valueOf(provider)});
            try {
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }

        /**
         * The int argument is stored as the calorie column (BraceletDbHelper passes calories x10).
         */
        @Override
        public long insert(long createTS, String source, int stepCount, float distance, int startQuarter, long startTSSec, long endTSSec) {
            ContentValues cv = new ContentValues();
            cv.put(DEVICE, source);
            cv.put(CREATE_TS, createTS);
            cv.put(STEP_COUNT, stepCount);
            cv.put(DIS_M, distance);
            cv.put(CALORIE, startQuarter);
            cv.put(START_TIME_SEC, startTSSec);
            cv.put(END_TIME_SEC, endTSSec);
            // The parameter named source hides the field, so the database has to be reached
            // through this.source.
            return this.source.db().insert(kTableSteps, null, cv);
        }

        @Override
        public long insert(String source, int stepCount, float distance, int startQuarter, long startTSSec, long endTSSec) {
            // createTS is set to the current time in whole seconds.
            return insert(System.currentTimeMillis() / 1000, source, stepCount, distance, startQuarter, startTSSec, endTSSec);
        }
    }

    static class Sleep implements SleepDBDelegate {
        private final DbSource source;

        Sleep(DbSource source) {
            this.source = source;
        }

        @Override
        public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return source.db().query(kTableSleep, projection, selection, selectionArgs, null, null, sortOrder);
        }

        /**
         * One sleep section as BraceletDbHelper stores it: its type (1 none .. 4 deep) and its start
         * and end in seconds.
         */
        @Override
        public long insert(String source, int sleepDuration, long quality, long bedTimeSec) {
            ContentValues cv = new ContentValues();
            cv.put(DEVICE, source);
            cv.put(SLEEP_SECTION, sleepDuration);
            cv.put(START_TIME_SEC, quality);
            cv.put(END_TIME_SEC, bedTimeSec);
            return this.source.db().insert(kTableSleep, null, cv);
        }

        @Override
        public Cursor queryByDuration(long fromSec, long toSec) {
            // No device filter is applied, so this reads every device's sections whose start lies
            // in [fromSec, toSec), in ascending order; the caller closes the cursor.
            return source.db().query(kTableSleep, new String[]{SLEEP_SECTION, START_TIME_SEC, END_TIME_SEC},
                    START_TIME_SEC + ">=? AND " + START_TIME_SEC + "<?",
                    new String[]{String.valueOf(fromSec), String.valueOf(toSec)}, null, null, START_TIME_SEC + " ASC");
        }
    }

    static class HeartRate implements HeartRateDBDelegate {
        private final DbSource source;

        HeartRate(DbSource source) {
            this.source = source;
        }

        @Override
        public long insert(String source, int heartRate, long timeSec) {
            ContentValues cv = new ContentValues();
            cv.put(DEVICE, source);
            cv.put(HEART_RATE, heartRate);
            cv.put(TIME_SEC, timeSec);
            // There is no unique constraint, so storing the same device and time twice gives two
            // rows.
            return this.source.db().insert(kTableHeartRate, null, cv);
        }

        @Override
        public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return source.db().query(kTableHeartRate, projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    static class HeartRateRecord implements HeartRateMeasureRecordDelegate {
        private final DbSource source;

        HeartRateRecord(DbSource source) {
            this.source = source;
        }

        @Override
        public long insert(String source, long startTimeSec, long endTimeSec) {
            ContentValues cv = new ContentValues();
            cv.put(DEVICE, source);
            cv.put(START_TIME_SEC, startTimeSec);
            cv.put(END_TIME_SEC, endTimeSec);
            // Creates a new session row with its end already set; update later changes only that
            // end.
            return this.source.db().insert(kTableHeartRateRecord, null, cv);
        }

        /**
         * Sets the end of the device's session that started at startTimeSec; the number of rows
         * changed.
         */
        @Override
        public long update(String source, long startTimeSec, long endTimeSec) {
            ContentValues cv = new ContentValues();
            cv.put(END_TIME_SEC, endTimeSec);
            // Matches on the device and the exact start. If no such session exists, nothing
            // changes and 0 comes back; if several rows match, all of them are changed.
            return this.source.db().update(kTableHeartRateRecord, cv, DEVICE + "=? AND " + START_TIME_SEC + "=?",
                    new String[]{String.valueOf(source), String.valueOf(startTimeSec)});
        }

        @Override
        public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return source.db().query(kTableHeartRateRecord, projection, selection, selectionArgs, null, null, sortOrder);
        }
    }
}
