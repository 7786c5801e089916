/*
 * Records pedometer step segments in SQLite, with one table per user per calendar day, and reads
 * them back for totals and for upload. The single shared instance collects step deltas from
 * stepInc in an atomic counter. It writes them as one row once the count reaches the configured
 * section size or a save is forced. addDeamonStep writes separate rows already marked with status
 * 1. Rows with status 0 are gathered day by day from the stored upload mark through today by
 * getWaitUploadData; updateDeamonsPushed then marks them and signStepPushSuccess moves the mark.
 * One cached database handle serves both reads and writes.
 */
package com.talsaro.sport.run.deamon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.deamon.DeamonFootObject;
import com.talsaro.sport.run.deamon.FootType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeamonFootDBHelper extends SQLiteOpenHelper {

    private final String TAG = "DeamonFootDBHelper";
    /**
     * Guards only the lazy creation of the single instance in getInstance.
     */
    private static Object lock = new Object();
    private static DeamonFootDBHelper dbHelper = null;
    /**
     * Passed to SQLiteOpenHelper; raising it makes the next open run onUpgrade.
     */
    private static final int verson = 8;
    /**
     * Both handle fields are set together by onOpen and by either getter, so after the first open
     * they refer to the same database object.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;
    private SQLiteDatabase mDefaultReadableDatabase = null;

    public static final String DBname = "deamon_foot_record";
    private static final String TABLE_DEAMON_FOOT_INFO_PREFIX = "deamon_foot_info_";

    private static final String START_TIME = "start_time";
    private static final String STATUS= "status";
    private static final String END_TIME = "end_time";
    private static final String FOOT_TYPE = "foot_type";
    private static final String CALORIE = "calorie";
    private static final String MEARSURE = "measure";
    private static final String RUN_ID="run_id";
    

    /**
     * Cache of known table names, loaded from sqlite_master once while it is empty and then
     * extended by createDayRecordTable; it is never pruned.
     */
    private List<String> table_names = null;
    /**
     * Supplies the day suffix of each table name as eight digits, year then month then day, in the
     * device's time zone.
     */
    private static final SimpleDateFormat table_day_format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Preference key holding the day-begin timestamp in milliseconds from which getWaitUploadData
     * starts scanning.
     */
    private static final String kKeyUserLastUploadStepDbDayTs = "user_last_upload_step_db_day_ts";

    private static final String kTagSamsung = "samsung";
    
    /**
     * Steps gathered since the last written section; saveSection writes it out and resetSample
     * zeroes it.
     */
    private AtomicInteger stepCnt = new AtomicInteger(0);
    /**
     * Milliseconds; seeded from the newest end_time in today's table so that stepInc rejects
     * ranges that begin before data already stored.
     */
    private long lastEndTimeMillis;//上一次发送step数据的时间
    /**
     * One object reused for every section: stepInc sets its start, saveSection fills end, measure
     * and type, and saveFootObject may shift its times before insert.
     */
    private DeamonFootObject currFootObject;
    /**
     * Section size read once at construction; later config changes are not seen by this instance.
     */
    private int mStepSectionCnt ;
    /**
     * When set, the next stepInc that leaves a nonzero count writes a section even below
     * mStepSectionCnt.
     */
    private boolean bSaveStep = false;

    /**
     * Cached name of today's table and the millisecond start of that day, both refreshed by
     * todayRecordTable.
     */
    private String todayRecordTableName = null;
    private long todayDayBegin = 0;

    
    /**
     * Opens the database during construction, because getTodayLastDataTs queries today's table to
     * seed lastEndTimeMillis.
     */
    private DeamonFootDBHelper(Context context) {
        super(context, DBname, null, verson);
        mStepSectionCnt = StepMeterConfig.getInstance().getStepSectionCnt();
        currFootObject = new DeamonFootObject();
        currFootObject.setFootType(FootType.still);
        currFootObject.setStartTime(System.currentTimeMillis() / 1000);
        
        this.lastEndTimeMillis = getTodayLastDataTs();
        
    }

    /**
     * Double-checked creation under lock, built on the application context from ShadowApp.
     */
    public static DeamonFootDBHelper getInstance() {
        if (dbHelper == null){
            synchronized (lock){
                if (dbHelper == null){
                    dbHelper = new DeamonFootDBHelper(ShadowApp.context());
                }
            }
        }
        return dbHelper;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        mDefaultReadableDatabase = mDefaultWritableDatabase = db;
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        } else {
            mDefaultWritableDatabase =  super.getWritableDatabase();
            mDefaultReadableDatabase = mDefaultWritableDatabase;
        }
        return mDefaultWritableDatabase;
    }
    
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (mDefaultReadableDatabase != null) {
            return mDefaultReadableDatabase;
        } else {
            mDefaultReadableDatabase = super.getReadableDatabase();
            mDefaultWritableDatabase = mDefaultReadableDatabase;
        }
        return mDefaultReadableDatabase;
    }
    
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    
    /**
     * Runs the sqlite_master query only while the cache is empty; if it fails part way, the names
     * read so far stay cached and the error is only printed.
     */
    private synchronized void checkHasTable() {
        Cursor cursor = null;
        if (table_names == null) {
            table_names = new ArrayList<String>();
        }
        if (table_names.size() == 0) {
            try {
                String selectName = "SELECT name FROM sqlite_master WHERE type = 'table';";
                String name = null;
                cursor = this.getReadableDatabase().rawQuery(selectName, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        name = cursor.getString(cursor.getColumnIndex("name"));
                        table_names.add(name);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * Builds "_" + |uid| + prefix + day, so uid -42 on any date gives "_42deamon_foot_info_"
     * followed by eight digits. It runs CREATE TABLE IF NOT EXISTS only for names not yet cached.
     * Failures are swallowed and the name is still returned.
     */
    public String createDayRecordTable(Date date) {
        String day = table_day_format.format(date);
        checkHasTable();
        String tableName = "_" + Math.abs(AppInstance.uid()) + TABLE_DEAMON_FOOT_INFO_PREFIX + day;
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName
                + " ( " + START_TIME + " INTEGER, "
                + STATUS + " INTERGER NOT NULL DEFAULT 0 , "
                + END_TIME + " INTERGER, "
                + FOOT_TYPE + " STRING, "
                + CALORIE + " INTERGER,"
                + MEARSURE + " INTERGER,"
                + RUN_ID + " INTEGER"
                + ")";
        try {
            // Skipping execSQL for cached names avoids a DDL statement on every insert; a name is
            // cached only after its statement succeeds.
            if (!table_names.contains(tableName)) {
                this.getWritableDatabase().execSQL(sql);    
                table_names.add(tableName);
            }
        } catch (Throwable e) {
        }
        return tableName;
    }
    
    /**
     * Same name as createDayRecordTable but without touching the database, so the table may not
     * exist; callers rely on their own exception handling.
     */
    public String getDayTableName(Date date) {
        String day = table_day_format.format(date);
        return "_" + Math.abs(AppInstance.uid()) + TABLE_DEAMON_FOOT_INFO_PREFIX + day;
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除表
        String sqlGetTables = "SELECT name FROM sqlite_master WHERE type = 'table';";
        String name = null;
        Cursor cursor = db.rawQuery(sqlGetTables, null);
        while (cursor.moveToNext()) {// 遍历出表名
            name = cursor.getString(cursor.getColumnIndex("name"));
            if (name.equalsIgnoreCase("android_metadata"))
                continue;
            if (name.indexOf("collect") != -1) {
                String sql = "DROP TABLE IF EXISTS " + name;
                db.execSQL(sql);
            }
        }
        YDLog.i(TAG, "db update");
        cursor.close();
        onCreate(db);
    }

    /**
     * Zeroes only the counter; currFootObject keeps its old times until stepInc sets a new start.
     */
    public void resetSample() {
        stepCnt.set(0);
    }
    
    /**
     * The table is chosen by the day of the end time (seconds times 1000 into milliseconds).
     * Status 1 keeps these rows out of the upload query, which selects status 0. Insert errors are
     * not caught here.
     */
    public void saveAddStep(DeamonFootObject fObj) {
        String tableName = createDayRecordTable(new Date(fObj.getEndTime() * 1000));
        ContentValues cv = new ContentValues();
        cv.put(START_TIME, fObj.getStartTime());
        cv.put(END_TIME, fObj.getEndTime());
        cv.put(MEARSURE, fObj.getMeasure());
        cv.put(FOOT_TYPE, fObj.getFootType().toString());
        cv.put(STATUS, 1);
        cv.put(RUN_ID, fObj.getRunnerId());
        this.getWritableDatabase().insert(tableName, null, cv);
    }
    
    /**
     * st and et are milliseconds and are turned into seconds; only rows lying wholly inside the
     * range count. The table is chosen by st's day, so a range crossing midnight counts only that
     * first day. Example: st 3,600,000 and et 7,200,000 match rows with start ≥ 3600 and end ≤
     * 7200.
     */
    public int getStepCountOfTime(long st, long et) {
        Cursor cr = null;
        String tableName = createDayRecordTable(new Date(st));
        String where = START_TIME + ">=" + st / 1000 + " and " + END_TIME + " <= " + et / 1000;
        String sql = "select sum(measure ) as steps from " + tableName + " where " + where;
        int cnt = 0;
        try {
            cr = this.getReadableDatabase().rawQuery(sql, null);
            if (cr != null) {
                // An aggregate without GROUP BY returns exactly one row, so the result of
                // moveToFirst is not checked.
                cr.moveToFirst();
                cnt = cr.getInt(cr.getColumnIndex("steps"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return cnt;
    }
    
    /**
     * Defaults to the start of today in milliseconds. Otherwise it returns the largest end_time in
     * today's table times 1000. A missing table throws, which is caught, so the default is kept.
     */
    public long getTodayLastDataTs() {
        Cursor cr = null;
        long lastTimeMillis = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        String sql = "select Max( " +
                END_TIME + " ) as " +END_TIME +
                " from " + getDayTableName(new Date());
        try {
            cr = this.getReadableDatabase().rawQuery(sql, null);
            if (cr.moveToFirst()) {
                lastTimeMillis = cr.getLong(cr.getColumnIndex(END_TIME))*1000;
            }
        } catch (Throwable e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        YDLog.e(TAG, "lastTimeMillis : " +lastTimeMillis);
        return lastTimeMillis;
    }

    /**
     * Re-derives the table once 86,400,000 ms have passed since the cached day begin. With cached
     * begin B, a call at B + 86,400,000 creates the next day's table and moves todayDayBegin
     * forward.
     */
    private String todayRecordTable() {
        long currentTimeMillis = System.currentTimeMillis();
        if (todayRecordTableName == null || currentTimeMillis - todayDayBegin >= 86400000L) {
            todayRecordTableName = createDayRecordTable(new Date());
            todayDayBegin = TimeUtil.dayBeginningOf(currentTimeMillis);
        }
        return todayRecordTableName;
    }
    
    /**
     * Inserts into today's table with status left at its column default of 0, so the row becomes
     * eligible for upload. The object passed in is modified in place.
     */
    public void saveFootObject(DeamonFootObject fObj) {
        String tableName = todayRecordTable();

        // Despite the name this holds seconds, matching the stored start and end times.
        long dayBeginMillis = todayDayBegin / 1000;
        // A segment that began before today is moved to start at today's beginning, keeping its
        // length. Example: day begin 1000 s, start 900, end 1100 gives a duration of 200, so the
        // row is stored as 1000 to 1200.
        if (fObj.getStartTime() < dayBeginMillis) {
            long during = fObj.getEndTime() - fObj.getStartTime();
            fObj.setStartTime(dayBeginMillis);
            fObj.setEndTime(dayBeginMillis + during);
        }

        ContentValues cv = new ContentValues();
        cv.put(START_TIME, fObj.getStartTime());
        cv.put(END_TIME, fObj.getEndTime());
        cv.put(MEARSURE, fObj.getMeasure());
        cv.put(FOOT_TYPE, fObj.getFootType().toString());
        cv.put(RUN_ID, fObj.getRunnerId());
        try {
            this.getWritableDatabase().insert(tableName, null, cv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative counts are clamped to zero and zero is ignored; a positive count becomes a
     * zero-length checkAdd row at timeMillis.
     */
    public void addDeamonStep(int step, long timeMillis) {
        step = Math.max(step, 0);
        if (step > 0) {
            YDLog.e(TAG + " ", "append step : " + step);
            DeamonFootObject fObj = new DeamonFootObject();
            fObj.setStartTime(timeMillis / 1000);
            fObj.setEndTime(timeMillis / 1000);
            fObj.setFootType(FootType.checkAdd);
            fObj.setStatus(1);
            fObj.setMeasure(step);
            saveAddStep(fObj);
        }
    }
     
    /**
     * Returns false when the range starts before the last accepted end, or when the running total
     * is still zero; otherwise true. Example: section size 100 and a count of 90 plus 15 gives
     * 105, so a section ending at etMillis is written and the counter resets.
     */
    public boolean stepInc(int step, long stMillis, long etMillis) {
        if (stMillis < this.lastEndTimeMillis) {
            YDLog.e(kTagSamsung, "st < lastSt: st:" + stMillis + ", et:" + etMillis
                    + ", lastSt:" + this.lastEndTimeMillis + ", step:" + step);
            return false;
        }
        step = Math.max(step, 0);
        // Updated before accumulating, so the ordering check and the written section's end both
        // use this call's end time.
        this.lastEndTimeMillis = etMillis;
        // Runs on every call while the count is zero, including zero-step calls, so the section
        // start follows the first call that actually adds steps.
        if (stepCnt.get() == 0 && currFootObject != null) {
            currFootObject.setStartTime(stMillis / 1000);
        }
        YDLog.e(TAG, "pre step:" + stepCnt.get()+"; add step:" + step + " , current_step : " + (step + stepCnt.get()) + " , bSaveStep : " + bSaveStep + " , etMillis : " + etMillis + " , lastEndTimeMillis : " + lastEndTimeMillis);
        stepCnt.addAndGet(step);
        // A zero total also clears any pending forced save.
        if(stepCnt.get() == 0){
            this.bSaveStep = false;
            return false;
        }
        if (stepCnt.get() >= mStepSectionCnt || this.bSaveStep) {
            this.saveSection(this.lastEndTimeMillis);
            this.bSaveStep = false;
        }
        return true;
    }
     
    /**
     * Does nothing when the count is zero; every written section is typed still and covers the
     * steps since the last reset.
     */
    private void saveSection(long etMillis) {
        if (stepCnt.get() == 0) {
            return;
        }
        FootType ft = FootType.still;
        currFootObject.setEndTime(etMillis / 1000);
        currFootObject.setMeasure(stepCnt.get());
        currFootObject.setFootType(ft);
        YDLog.e(TAG, "new footobject st:"+currFootObject.getStartTime()+" , et : "+etMillis+" ,step : "+stepCnt.get() +" , footType : " +ft);
        saveFootObject(currFootObject);
        resetSample();
    }

    /**
     * Calling todayRecordTable first makes sure today's table exists and todayDayBegin is set,
     * which signStepPushSuccess later stores. Without a stored mark only today's table is read. A
     * day whose table is missing throws inside getDeamonFootObjectsNoMerge, is caught, and that
     * day is skipped.
     */
    public LinkedList<DeamonFootObject> getWaitUploadData() {
        todayRecordTable();
        LinkedList<DeamonFootObject> objs = new LinkedList<DeamonFootObject>();
        long lastDayMillis = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        long lastUpdateDbDays = UserInstance.userMulProcessPreferences().getLong(kKeyUserLastUploadStepDbDayTs, lastDayMillis);

        while (lastUpdateDbDays <= lastDayMillis) {
            this.getDeamonFootObjectsNoMerge(getDayTableName(
                    new Date(lastUpdateDbDays)), objs);
            lastUpdateDbDays += 86400000L;
        }
        return objs;
    }

    /**
     * Stores today's beginning, so the next scan starts from today; it is 0 if todayRecordTable
     * was never called on this instance.
     */
    public void signStepPushSuccess() {
        UserInstance.userMulProcessPreferences().setLong(kKeyUserLastUploadStepDbDayTs, todayDayBegin);
    }

    /**
     * rowid is selected explicitly because getObjectData reads it and updateDeamonsPushed targets
     * rows by it. Only rows with status 0 and a positive measure are returned.
     */
    public void getDeamonFootObjectsNoMerge(String table, LinkedList<DeamonFootObject> objs) {
        Cursor cr = null;
        try {
            String sql = "select rowid,* from " + table +
                    " where " + STATUS + " = 0 " +
                    "and " + MEARSURE +" > 0 ;";
            cr = this.getReadableDatabase().rawQuery(sql, null);
            if (cr != null) {
                this.getObjectData(cr, table, objs);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            YDLog.d(TAG, "getDeamonFootObjectsNoMerge : " + e.getLocalizedMessage());
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
    }

    /**
     * Each row is found by the day of its end time and its rowid, then set to status 1 with the
     * given runner id. A failing row is printed and skipped, but the transaction is still
     * committed for the rest.
     */
    public void updateDeamonsPushed(List<DeamonFootObject> objs, long runner_id) {
        ContentValues cv = new ContentValues();
        cv.put(STATUS, 1);
        cv.put(RUN_ID, runner_id);
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.beginTransaction();
            for (DeamonFootObject cur : objs) {
                try {
                    String tableName = getDayTableName(new Date(cur.getEndTime() * 1000));
                    int idWhereArgs = cur.getRowid();
                    database.update(tableName, cv, StrUtil.linkObjects("rowid =",idWhereArgs), null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Sums the measure of every row in that day's table regardless of status, so checkAdd rows are
     * included; the table is created first if absent.
     */
    public int getDaySteps(long dayBeginTs) {
        Cursor cr = null;
        int ret = 0;
        try {
            String tableName = createDayRecordTable(new Date(dayBeginTs));
            String sql = "select sum( " + MEARSURE +
                    " ) as steps from " + tableName
                    + " ;"
                    ;
            cr = this.getReadableDatabase().rawQuery(sql, null);
            if (cr != null) {
                cr.moveToFirst();
                ret = cr.getInt(cr.getColumnIndex("steps"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return ret;
    }

    /**
     * Sums end minus start over all rows in seconds; zero-length rows such as checkAdd add
     * nothing.
     */
    public int getDayStepsDuration(Date date) {
        Cursor cr = null;
        int ret = 0;
        try {
            String tableName = createDayRecordTable(date);
            String sql = "select sum( end_time" + " - " + START_TIME +
                    " ) as duration from " + tableName + " ;";
            cr = this.getReadableDatabase().rawQuery(sql, null);
            if (cr != null) {
                cr.moveToFirst();
                ret = cr.getInt(cr.getColumnIndex("duration"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return ret;
    }

    /**
     * FootType.valueOf throws if the stored text is not a constant name. The caller catches this,
     * so objects read before the bad row stay in the list and the rest of that table is dropped.
     */
    private void getObjectData(Cursor cr, String table, LinkedList<DeamonFootObject> objs) {
        while (cr.moveToNext()) {
            DeamonFootObject dobj = new DeamonFootObject();
            long step = cr.getLong(cr.getColumnIndex(MEARSURE));
            long cal = cr.getLong(cr.getColumnIndex(CALORIE));
            long st = cr.getLong(cr.getColumnIndex(START_TIME));
            long et = cr.getLong(cr.getColumnIndex(END_TIME));
            String ft = cr.getString(cr.getColumnIndex(FOOT_TYPE));
            int runner_id = cr.getInt(cr.getColumnIndex(RUN_ID));
            int status = cr.getInt(cr.getColumnIndex(STATUS));
            int rowId = cr.getInt(cr.getColumnIndex("rowid"));
            
            dobj.setCalories(cal);
            dobj.setStartTime(st);
            dobj.setEndTime(et);
            dobj.setFootType(FootType.valueOf(ft));
            dobj.setMeasure(step);
            dobj.setRunnerId(runner_id);
            dobj.setStatus(status);
            dobj.setRowid(rowId);
            objs.add(dobj);

        }
    }
    
    /**
     * Folds runs of consecutive objects of the same type into one, except innerRun and outterRun,
     * which stay separate. Example: still 10 steps from 0 to 60 followed by still 5 steps from 60
     * to 90 gives still 15 from 0 to 90. Only showable results are kept, each with calories
     * generated from its measure.
     */
    private List<DeamonFootObject> merge(List<DeamonFootObject> oldObjs) {
        List<DeamonFootObject> destObjs = new ArrayList<DeamonFootObject>();
        DeamonFootObject lastObj = null;
        for (DeamonFootObject current : oldObjs) {
            if (lastObj == null) {
                lastObj = current.clone();
            } else {
                if (lastObj.getFootType() == current.getFootType()
                        && lastObj.getFootType() != FootType.innerRun
                        && lastObj.getFootType() != FootType.outterRun) {
                    lastObj.setMeasure(lastObj.getMeasure() + current.getMeasure());
                    lastObj.setEndTime(current.getEndTime());
                } else {
                    // a new segment starts; flush the finished one
                    DeamonFootObject nextObj = current.clone();
                    if (isShowable(lastObj)) {
                        lastObj.generateCal(lastObj.getMeasure());
                        destObjs.add(lastObj);
                    }
                    lastObj = nextObj;
                }
            }
        }

        if (lastObj != null && isShowable(lastObj)) {
            lastObj.generateCal(lastObj.getMeasure());
            destObjs.add(lastObj);
        }
        return destObjs;
    }

    /**
     * True if the measure or the duration in seconds reaches its configured minimum, or if the
     * type is innerRun, outterRun, sit or quiet regardless of size.
     */
    private boolean isShowable(DeamonFootObject obj) {
        long measure = obj.getMeasure();
        long duration = obj.getEndTime() - obj.getStartTime();
        return (measure >= StepMeterConfig.getInstance().getMinMeasure() ||
                duration >= StepMeterConfig.getInstance().getMinSecondsGap() ||
                obj.getFootType() == FootType.innerRun ||
                obj.getFootType() == FootType.outterRun ||
                obj.getFootType() == FootType.sit ||
                obj.getFootType() == FootType.quiet
        );
    }

    /**
     * Writes any pending steps at once using the last accepted end time; the flag is clear again
     * when this returns.
     */
    public void saveStep() {
        this.bSaveStep = true;
        this.saveSection(this.lastEndTimeMillis);
        this.bSaveStep = false;
    }

    public void checkDeamonFootSaveData(){

    }
}
