/*
 * Stores bracelet step, sleep and daily-total data in one SQLite database, using a singleton
 * created on first use, and turns stored per-slot readings into sleep timelines. Step and sleep
 * detail rows live in per-day tables that are named from a yyyyMMdd day and created on first use,
 * with created names remembered in memory. Within a table, rows are keyed by device address plus
 * slot sequence, and writes are upserts. Daily totals go to a separate table, and a day's total
 * falls back to summing its detail table when the daily row has no steps. During a schema upgrade,
 * unsynced rows from a legacy detail table are buffered in memory and replayed into per-day tables
 * through the database handle passed to the upgrade callback.
 */
package com.talsaro.sport.bracelet.storage;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.bracelet.domain.SleepObject;
import com.talsaro.sport.bracelet.domain.SleepType;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.domain.StepSyncObject;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every read and write filters or tags rows by getDeviceAddress(), so data from several bracelets
 * can share one table, and a query returns only the currently configured device's rows.
 */
public class BraceletStepDatabase extends SQLiteOpenHelper {

    public static final String COLUMN_ADDRESS = "address";

    /////////////////////////////////////////////////////////////////////////////////////////////
    private int SLOTS_PER_DAY = 24 * 60 / 5;
    /**
     * Used by markSleepRuns: while it scans a run backwards, a streak of at least this many zero
     * slots followed by a non-zero slot stops the zero counting. The constructor can override the
     * default.
     */
    private int MAX_ZERO_RUN = 20;// 连续20个点，包括 (20* 5 = 100分钟->1h40m)
    /**
     * In markSleepRuns, a run whose zero slots make up at least this fraction is typed none. For
     * example, 11 zeros in a 12-slot run gives 0.917, which reaches 0.9.
     */
    private double ZERO_PROPORTION = 0.9; // 一段睡眠数据里, 0值点占的比例 过滤掉0值占比高的
    /**
     * The four sleep thresholds start at zero. The constructor turns a zero result into 2, 100, 3
     * and 12. If an earlier lookup throws, the remaining ones stay zero.
     */
    private int deepSleepMax;
    /**
     * In the Y1 builder, a slot whose count is above this value ends a candidate sleep run.
     */
    private int normalSleepMax;
    private int deepSleepMinMeasure; //深睡要连续的点
    private int normalSleepMinMeasure; // 浅睡要连续的点
    /**
     * DATE_FORMAT and DAY_FORMAT share the same pattern and the default time zone, so a day
     * written through one matches a day looked up through the other. For example, saveDayRecord
     * writes with DATE_FORMAT and queryDayRecord reads with DAY_FORMAT.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Guards the one-time construction in getInstance.
     */
    private static Object LOCK = new Object();
    private static BraceletStepDatabase INSTANCE = null;
    public long stepSyncTime = 0;
    public long sleepSyncTime = 0;
    private final String TAG = getClass().getSimpleName();
    /**
     * Step total that saveDayRecord last wrote. It is held only in memory and starts at 0 in each
     * process.
     */
    public int lastStep = 0;
    /**
     * step_sync_info holds sync header rows. step_sync_detail_info is the single older detail
     * table and is read only during an upgrade. Per-day tables take their names from the ensure
     * methods.
     */
    private static final String TABLE_SYNC_INFO = "step_sync_info";
    private static final String TABLE_SYNC_DETAIL_INFO = "step_sync_detail_info";
    private static final String TABLE_SLEEP_DETAIL = "sleep_detail_info";
    private static final String TABLE_UPLOAD = "step_upload_info";
    private static final String PREFIX_DAY_STEP = "day_step_info_";
    private static final String TABLE_DAY_RECORD = "step_record_day";

    public static final String DB_NAME = "bracelet_step_record";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases, and lowering
     * it calls onDowngrade.
     */
    private static final int DB_VERSION = 15;
    public static String COLUMN_SLEEP = "sleep";
    public static final String COLUMN_STEP = "step";
    public static final String COLUMN_DISTANCE = "distance";
    public static final String COLUMN_CALORIE = "calorie";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_BEGIN_TS = "begin_ts";
    public static final String COLUMN_END_TS = "end_ts";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_DAY = "day";

    public static final String COLUMN_UPLOAD_STATUS = "upload_status";
    public static final String COLUMN_HOUR = "hour";
    public static final String COLUMN_MINUTE = "minute";
    public static final String COLUMN_SEC = "sec";
    public static final String COLUMN_SUM = "sum";
    public static final String COLUMN_STATUS = "status";

    public static final String COLUMN_BAND_TYPE = "col_band_type";
    public static final String COLUMN_USER_ID = "USER_ID";
    public static int DEFAULT_MAX_RETRY =  5;
    public static int MODE_NONE = 0;
    public static int MODE_DEFAULT = 1;

    public static final String COLUMN_REPORT_STATUS="report_status";
    public static final int STATUS_NEW = 0;

    /**
     * Table names already created in this process, so the ensure methods skip the CREATE
     * statement. Entries are never removed, so a table dropped elsewhere is not recreated until
     * the process restarts.
     */
    private Map<String, Boolean> tableCache = new HashMap<>();
    public static final int STATUS_SYNCED  = 1;

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static String COLUMN_TIME_LINE = "col_time_line";
    public static String COLUMN_TOTAL_STEP = "total_step";
    /**
     * Filled by loadUnsyncedStepDetails during an upgrade and replayed by saveCachedSteps. It is
     * not cleared afterwards.
     */
    private List<StepObject> pendingSteps = new ArrayList<>();
    /**
     * Row id of the last header row written by insertSyncInfo. saveStepObject stores it in each
     * detail row's id column.
     */
    private long lastInsertId = 0;
    /**
     * Estimated start of the data in the last sync, in milliseconds, set by insertSyncInfo.
     */
    private long syncStartTime = 0;
    private final String ADDRESS_SELECTION = "address=?";
    /**
     * Non-null only while onUpgrade replays old rows. Code that checks it then uses this handle
     * instead of reopening the helper.
     */
    private SQLiteDatabase upgradeDb = null;

    private BraceletStepDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Each lookup passes the current field value as its fallback. Any Throwable is swallowed,
        // so the fields keep whatever values were assigned before the failure.
        try {
            ZERO_PROPORTION = Double.valueOf(Tools.getInstance().getUmengDoubleParam("fZeroProportion", ZERO_PROPORTION));
            MAX_ZERO_RUN = Tools.getInstance().getUmengIntParams("nContinuousZeroCnt", MAX_ZERO_RUN);
            deepSleepMax = Tools.getInstance().getUmengIntParams("deep_sleep_max", deepSleepMax);
            // A zero result, which includes the zero initial value passed back as the fallback,
            // becomes the built-in default 2.
            deepSleepMax = deepSleepMax == 0 ? 2 : deepSleepMax;
            normalSleepMax = Tools.getInstance().getUmengIntParams("normal_sleep_max", normalSleepMax);
            normalSleepMax = normalSleepMax == 0 ? 100 : normalSleepMax;
            deepSleepMinMeasure = Tools.getInstance().getUmengIntParams("deep_sleep_judge_min_measure", deepSleepMinMeasure);
            deepSleepMinMeasure = deepSleepMinMeasure == 0 ? 3 : deepSleepMinMeasure;
            normalSleepMinMeasure = Tools.getInstance().getUmengIntParams("normal_sleep_judge_min_measure", normalSleepMinMeasure);
            normalSleepMinMeasure = normalSleepMinMeasure == 0 ? 12 : normalSleepMinMeasure;
        }catch (Throwable el) {}
    }

    /**
     * The helper does not open the database here. onCreate or onUpgrade run on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public static BraceletStepDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BraceletStepDatabase(ShadowApp.context());
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createNew = "CREATE TABLE IF NOT EXISTS  " + TABLE_SYNC_INFO + ""+" ("
                + COLUMN_YEAR + " INTEGER, "
                + COLUMN_MONTH + " INTEGER, "
                + COLUMN_DAY + " INTEGER, "
                + COLUMN_HOUR + " INTEGER, "
                + COLUMN_MINUTE + " INTEGER, "
                + COLUMN_SEC + " INTEGER, "
                + COLUMN_SUM + " INTEGER, "
                + COLUMN_ADDRESS + " STRING);";
        String createUploadInfo = "CREATE TABLE IF NOT EXISTS " + TABLE_UPLOAD +" ( " +
        COLUMN_DAY + " STRING, " +
        COLUMN_UPLOAD_STATUS + " INTEGER);";

        // The composite primary key allows at most one daily row per device per day, which
        // saveDayRecord relies on when it chooses between update and insert.
        String createDayRecord =  "CREATE TABLE IF NOT EXISTS " + TABLE_DAY_RECORD + " ( " +
                COLUMN_DAY + " STRING, " +
                COLUMN_ADDRESS + " STRING, " +
                COLUMN_STEP + " INTEGER, " +
                COLUMN_CALORIE + " INTEGER, " +
                COLUMN_DISTANCE + " INTEGER, " +
                COLUMN_STATUS  + " INTEGER, " +
                "primary key(" + COLUMN_DAY + "," + COLUMN_ADDRESS+")" +
                ");";
        db.execSQL(createNew);
        db.execSQL(createUploadInfo);
        db.execSQL(createDayRecord);

        // On a fresh install the buffer is empty. During an upgrade it holds the rows from the
        // older table, and they are replayed only after the tables above exist.
        saveCachedSteps();
    }

    public static final int STATUS_PENDING_NEW = 0;
    public static final int STATUS_PENDING_UPLOAD = 1;

    /**
     * step_upload_info has no key, so repeated calls for one day add duplicate rows. isDayUploaded
     * only tests whether a row exists, so duplicates do not change its answer.
     */
    private void markDayUploaded(Date date) {
        String day = DAY_FORMAT.format(date);
        ContentValues values = new ContentValues();
        values.put(COLUMN_DAY, day);
        values.put(COLUMN_UPLOAD_STATUS, STATUS_SYNCED);
        getWritableDatabase().insert(TABLE_UPLOAD, null, values);
    }

    /**
     * Returns true as soon as one row matches the formatted day with the synced status. A null
     * cursor counts as not uploaded.
     */
    private boolean isDayUploaded(Date date) {
        String day = DAY_FORMAT.format(date);
        Cursor c = getReadableDatabase().rawQuery("select * from "
                + TABLE_UPLOAD + " where " + COLUMN_DAY + " = ? and " + COLUMN_UPLOAD_STATUS + " = ?;", new String[] {day, String.valueOf(STATUS_SYNCED)});
        if (c != null) {
            if (c.moveToNext()) {
                c.close();
                return true;
            } else {
                c.close();
            }
        }

        return false;
    }

    /**
     * Unlike the detail tables, this name includes the device address, so each device gets its own
     * table for each day.
     */
    private String ensureDayStepTable(Date date) {
        String currentDay = DAY_FORMAT.format(date);
        String tableName = getDayStepTableName(date);
        if(!tableCache.containsKey(tableName)) {

            // SQLite derives column affinity from the declared type name. Names containing INT get
            // integer affinity, and STRING matches no rule, so it gets numeric affinity.
            String sql = "CREATE TABLE " + "IF NOT EXISTS" + " " + tableName + " ( " + COLUMN_ID + " INTEGER, " + COLUMN_SLEEP + " INTERGER, " + COLUMN_DISTANCE + " STRING, " + COLUMN_CALORIE + " INTERGER,"+ COLUMN_STEP + " INTERGER,"+COLUMN_TIME_LINE+
                    " INTERGER,"+ COLUMN_SEQ +" INTEGER,"+ COLUMN_BEGIN_TS +" INTEGER,"+ COLUMN_END_TS +" INTEGER,"+ COLUMN_ADDRESS + " STRING)";
            getWritableDatabase().execSQL(sql);
            tableCache.put(tableName, true);
        }

        return tableName;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int queryDaySteps(Date date) {
        int resDay = 0;
        Cursor c = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String day = DAY_FORMAT.format(date);
            try {
                c = getReadableDatabase().rawQuery("select "
                        + COLUMN_STEP + " from " + TABLE_DAY_RECORD + " where " + COLUMN_ADDRESS + " = ? and " + COLUMN_DAY + " = ?;", new String[] {getDeviceAddress(), day});
                // Only the first row is read; the day-and-address primary key allows just one.
                if (c.moveToNext()) {
                    resDay = c.getInt(c.getColumnIndex(COLUMN_STEP));
                }
            } catch (Throwable e) {
                if (c != null) {
                    c.close();
                    c = null;
                }
                //不影响同步
            }
            finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
            // A positive daily total is returned as is. The detail table is summed only when the
            // daily row is missing or holds zero steps.
            if(resDay > 0) {
                ; //不查详细表了
            } else {

                String[] stepClumns = new String[]{COLUMN_STEP};
                String selection = COLUMN_ADDRESS+"=?";

                try {
                    // ensureStepDetailTable creates an empty table when none exists, so a day with
                    // no data sums to 0 instead of failing.
                    String stepTableName = ensureStepDetailTable(date);
                    String[] selectionArgs = new String[]{getDeviceAddress()};
                    c = getReadableDatabase().query(false, stepTableName, stepClumns, selection, selectionArgs, null, null, null ,null ,null);

                    while (c.moveToNext()) {
                        int step = c.getInt(c.getColumnIndex(COLUMN_STEP));
                        resDay += step;
                    }
                } catch (Throwable e) {
                    //不影响同步
                }
                finally {
                    if (c != null) {
                        c.close();
                    }
                }

            }


        }

        return resDay;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private StepObject queryDayRecord(Date date) {
        StepObject resDay = new StepObject();
        String day = DAY_FORMAT.format(date);
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("select " + COLUMN_STEP
                            + "," +COLUMN_DISTANCE +"," + COLUMN_CALORIE +
                            " from " + TABLE_DAY_RECORD + " where " + COLUMN_ADDRESS + " = ? and " + COLUMN_DAY + " = ?;",
                    new String[]{getDeviceAddress(), day});
            if (c.moveToNext()) {
                resDay.setStep(c.getInt(c.getColumnIndex(COLUMN_STEP)));
                resDay.setDistance(c.getInt(c.getColumnIndex(COLUMN_DISTANCE)));
                resDay.setCalorie(c.getInt(c.getColumnIndex(COLUMN_CALORIE)));
            }
        } catch (Throwable e) {
            if (c != null) {
                c.close();
                c = null;
            }
            //不影响同步
        }
        finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        // The fallback depends on steps alone. A daily row with zero steps but some distance is
        // fully replaced by the detail sums.
        if(resDay.getStep() > 0) {
            ;
        } else {

            String[] stepClumns = new String[]{COLUMN_STEP,COLUMN_DISTANCE, COLUMN_CALORIE};
            String selection =  COLUMN_ADDRESS+"=?";

            try {
                String stepTableName = ensureStepDetailTable(date);
                String[] selectionArgs = new String[]{getDeviceAddress()};
                int step = 0, distance = 0, calorie = 0;
                c = getReadableDatabase().query(false, stepTableName, stepClumns, selection, selectionArgs, null, null, null ,null ,null);

                while (c.moveToNext()) {
                    // getInt truncates a stored fractional distance, so each row loses its
                    // fraction before the sum.
                    step += c.getInt(c.getColumnIndex(COLUMN_STEP));
                    distance += c.getInt(c.getColumnIndex(COLUMN_DISTANCE));
                    calorie += c.getInt(c.getColumnIndex(COLUMN_CALORIE));
                }
                resDay.setStep(step);
                resDay.setDistance(distance);
                resDay.setCalorie(calorie);
            } catch (Throwable e) {
                //不影响同步
            }
            finally {
                if (c != null) {
                    c.close();
                }
            }

        }

        return resDay;
    }

    /**
     * Returns every header row for the current device in table order. An empty table gives an
     * empty list.
     */
    private List<StepSyncObject> loadSyncInfoList() {
        Cursor c = getReadableDatabase().rawQuery("select * from "
                + TABLE_SYNC_INFO +
                " where address = ?;", new String[]{getDeviceAddress()});

        List<StepSyncObject> stepList = new ArrayList<>();

        while (c.moveToNext()) {
            StepSyncObject stepObject = new StepSyncObject();
            stepObject.setDay(c.getInt(c.getColumnIndex(COLUMN_DAY)));
            stepObject.setYear(c.getInt(c.getColumnIndex(COLUMN_YEAR)));
            stepObject.setMonth(c.getInt(c.getColumnIndex(COLUMN_MONTH)));
            stepObject.setHour(c.getInt(c.getColumnIndex(COLUMN_HOUR)));
            stepObject.setMinute(c.getInt(c.getColumnIndex(COLUMN_MINUTE)));
            stepObject.setSec(c.getInt(c.getColumnIndex(COLUMN_SEC)));
            stepObject.setSum(c.getInt(c.getColumnIndex(COLUMN_SUM)));
            stepList.add(stepObject);

        }
        c.close();

        return stepList;
    }

    /**
     * The address is appended directly after the yyyyMMdd day, with no separator.
     */
    private String getDayStepTableName(Date date) {
        String day = DAY_FORMAT.format(date);

        return  PREFIX_DAY_STEP + day + getDeviceAddress();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String databaseName;

        // Walks every table, because per-day tables have dynamic names and cannot be listed from
        // constants.
        Cursor tableCur = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table';", null);
        while(tableCur != null && tableCur.moveToNext()) {
            databaseName = tableCur.getString(tableCur.getColumnIndex("name"));
            if (databaseName.equalsIgnoreCase("android_metadata")) {
                continue;
            } else if(databaseName.equalsIgnoreCase(TABLE_SYNC_DETAIL_INFO)) {
                // 同步老数据
                upgradeDb = db;
                try {
                    // Buffers the unsynced rows first. onCreate then recreates step_sync_info and
                    // replays them through saveCachedSteps into per-day tables. The older table
                    // itself is left in place.
                    this.loadUnsyncedStepDetails();
                    String sql = "DROP TABLE IF EXISTS " + TABLE_SYNC_INFO;
                    db.execSQL(sql);
                    onCreate(db);
                } finally {
                    // Cleared in finally, so an exception during the replay still lets later calls
                    // use the helper's normal handles.
                    upgradeDb = null;
                }
                continue;
            } else {
                // 加字段
                if( databaseName.indexOf("_step_sync_detail_info") != -1) {
                    // The check avoids the duplicate-column error that ALTER TABLE raises when the
                    // column is already present.
                    if (!columnExists(db, databaseName, COLUMN_BAND_TYPE)) {
                        String sql = String.format("ALTER TABLE %s ADD COLUMN %s INTERGER", databaseName, COLUMN_BAND_TYPE);
                        db.execSQL(sql);
                    }
                }
            }
        }

        if (tableCur != null) {
            tableCur.close();
        }


    }

    /**
     * 判断某表中是否存在某列
     * @param db
     * @param tableName 表名
     * @param columnName 列名
     * @return 是否存在
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // SELECT with LIMIT 0 returns the column names without any rows. Any error, such as a
        // missing table, is logged and reported as false.
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor.getColumnIndex(columnName) != -1) {
                exist = true;
            }
        } catch (Exception e) {
            Log.d("- existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_SYNC_INFO;
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * One table per day holds every device's rows. The (address, seq) key allows at most one row
     * per device per slot that day.
     */
    private String ensureStepDetailTable(Date date) {
        String currentDay = DATE_FORMAT.format(date);

        String tableName = "_step_sync_detail_info" + currentDay;

        if(!tableCache.containsKey(tableName)) {

            String sql = "CREATE TABLE " + "IF NOT EXISTS" + " " + tableName + " ( " + COLUMN_ID + " INTEGER, " + COLUMN_SLEEP + " INTERGER, " + COLUMN_DISTANCE + " STRING, " + COLUMN_CALORIE + " INTERGER,"+ COLUMN_STEP + " INTERGER,"+ COLUMN_BEGIN_TS +" INTERGER,"+COLUMN_END_TS+" INTERGER,"+ COLUMN_STATUS+" INTEGER, "+ COLUMN_ADDRESS + " STRING, "+
                    COLUMN_BAND_TYPE + " INTEGER, " + COLUMN_SEQ + " INTEGER" +
                    ", primary key("+COLUMN_ADDRESS +","+COLUMN_SEQ+")"+");";

            // During an upgrade the CREATE runs on the handed-in handle. If it fails, the name is
            // not cached, so the next call retries, but the name is still returned and the
            // caller's query fails into its own catch.
            try {
                (upgradeDb != null ? upgradeDb : getWritableDatabase()).execSQL(sql);
                tableCache.put(tableName, true);
            }catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        return tableName;
    }

    /**
     * Same naming and key scheme as the step detail tables, without the upgrade handle. A failed
     * CREATE propagates to the caller's per-row catch.
     */
    private String ensureSleepDetailTable(Date date) {
        String currentDay = DATE_FORMAT.format(date);
        String tableName = "_sleep_detail_info" + currentDay;
        if(!tableCache.containsKey(tableName)) {
            String sql = "CREATE TABLE " + "IF NOT EXISTS" + " " + tableName + " ( "  + COLUMN_SLEEP + " INTERGER, "  + COLUMN_BEGIN_TS +" INTERGER,"+COLUMN_END_TS+" INTERGER,"+ COLUMN_STATUS+" INTEGER, "+ COLUMN_ADDRESS + " STRING, "+
                    COLUMN_BAND_TYPE + " INTEGER, " + COLUMN_SEQ + " INTEGER" +
                    ", primary key("+COLUMN_ADDRESS +","+COLUMN_SEQ+")"+");";

            getWritableDatabase().execSQL(sql);
            tableCache.put(tableName, true);
        }

        return tableName;
    }

    /**
     * Stores the row with status 0 under the current device and the id from the most recent
     * insertSyncInfo.
     */
    private void saveStepObject(StepObject stepObject) {
        upsertStepObject(stepObject, lastInsertId, getDeviceAddress(), 0);
    }

    /**
     * Same upsert as saveStepObject but with status 1 and a caller-supplied id and address.
     */
    private void saveStepObjectWithId(StepObject stepObject, long id, String address) {
        upsertStepObject(stepObject, id, address, 1);
    }

    /**
     * Every object goes into the table for the first object's begin_ts day. An empty list writes
     * nothing, and a null list throws.
     */
    public void saveStepObjects(List<StepObject> stepObjects, int step, String address, int toSync) {
        if (stepObjects.size() > 0) {
            String stepTableName = ensureStepDetailTable(new Date(stepObjects.get(0).getBegin_ts()));
            upsertStepList(stepObjects, stepTableName, step, address, toSync);
        }
    }

    /**
     * Each object is looked up by seq and address, then inserted or conditionally updated.
     * Failures are handled per row.
     */
    private void upsertStepList(List<StepObject> stepObjects, String stepTableName, int step, String address, int toSync) {
        Cursor c = null;
        SQLiteDatabase db = null;

        db = getWritableDatabase();

        if (db != null) {
            for (int i = 0; i < stepObjects.size(); i++) {
                StepObject stepObject = stepObjects.get(i);
                try {
                    ContentValues valuesStep = new ContentValues();
                    valuesStep.put(COLUMN_ID, stepObject.getSyncID());
                    valuesStep.put(COLUMN_STEP, stepObject.getStep());
                    valuesStep.put(COLUMN_DISTANCE, stepObject.getDistance());
                    valuesStep.put(COLUMN_SEQ, stepObject.getSeq());
                    valuesStep.put(COLUMN_BEGIN_TS, stepObject.getBegin_ts());
                    valuesStep.put(COLUMN_END_TS, stepObject.getEnd_ts());
                    valuesStep.put(COLUMN_CALORIE, stepObject.getCalorie());
                    valuesStep.put(COLUMN_SLEEP, stepObject.getSleep());
                    valuesStep.put(COLUMN_ADDRESS, address);
                    valuesStep.put(COLUMN_STATUS, toSync);
                    valuesStep.put(COLUMN_BAND_TYPE, stepObject.getBand_type());

                    // seq is written into the SQL as a number, while the address is bound as a
                    // parameter.
                    c = db.rawQuery("select " + COLUMN_STEP
                            + " from " + stepTableName + " where "+ COLUMN_SEQ+"="+stepObject.getSeq() + " and "+COLUMN_ADDRESS+"=? ;", new String[] {address});
                    if(c != null) {
                        if (c.moveToNext()) {
                            int tempStep = c.getInt(0);
                            // Only a larger count replaces the row, so a repeated sync cannot
                            // lower a slot. For example, a stored 30 stays when 25 arrives, but 42
                            // overwrites all columns. An equal count leaves status and the other
                            // fields unchanged.
                            if(tempStep < stepObject.getStep()){
                                db.update(stepTableName, valuesStep, COLUMN_SEQ + " = ? and " + COLUMN_ADDRESS + " = ?", new String[] {stepObject.getSeq()+"", address});
                            }
                        } else {
                            db.insert(stepTableName, null, valuesStep);
                        }
                    }
                } catch (Throwable e) {
                    // A failed row is logged and the loop moves on, so one bad object does not
                    // stop the rest.
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                        c = null;
                    }
                }


            }
        }
    }

    /**
     * Unlike upsertStepList, an existing row is always overwritten, even with a lower step count.
     * The target table comes from the object's own begin_ts.
     */
    private void upsertStepObject(StepObject stepObject, long id, String address, int toSync) {
        Cursor c = null;
        try {
            Date date = new Date(stepObject.getBegin_ts());
            String stepTableName = ensureStepDetailTable(date);

            String currentDay = DATE_FORMAT.format(date);

            // Uses the upgrade handle when set, so the same method serves both the upgrade replay
            // and normal saves.
            c = (upgradeDb != null ? upgradeDb : getReadableDatabase()).rawQuery("select " + COLUMN_STEP
                    + " from " + stepTableName + " where "+COLUMN_SEQ+"="+stepObject.getSeq() + " and "+COLUMN_ADDRESS+"=? ;", new String[] {address});

            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_STEP, stepObject.getStep());
            values.put(COLUMN_DISTANCE, stepObject.getDistance());
            values.put(COLUMN_SEQ, stepObject.getSeq());
            values.put(COLUMN_BEGIN_TS, stepObject.getBegin_ts());
            values.put(COLUMN_END_TS, stepObject.getEnd_ts());
            values.put(COLUMN_CALORIE, stepObject.getCalorie());
            values.put(COLUMN_SLEEP, stepObject.getSleep());
            values.put(COLUMN_ADDRESS, address);
            values.put(COLUMN_STATUS, toSync);
            values.put(COLUMN_BAND_TYPE, stepObject.getBand_type());

            // A matching row is updated and otherwise a new row is inserted. Any Throwable in the
            // method is swallowed without logging, so a failed save is silent.
            if (c.moveToNext()) {
                (upgradeDb != null ? upgradeDb : getWritableDatabase()).update(stepTableName, values, COLUMN_SEQ + " = ? and " + COLUMN_ADDRESS + " = ?", new String[] {stepObject.getSeq()+"", address});
            } else {
                (upgradeDb != null ? upgradeDb : getWritableDatabase()).insert(stepTableName, null, values);
            }
        } catch (Throwable e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Stores with status 0 under the current device address.
     */
    private void saveSleepObjects(List<SleepObject> sleepObjects) {
       upsertSleepList(sleepObjects,getDeviceAddress(), 0);
    }

    /**
     * Each object picks the table for its own beginTs day, so a list that crosses midnight spreads
     * over two tables. A null or empty list returns at once.
     */
    private void upsertSleepList(List<SleepObject> sleepObjects, String address, int toSync) {
        Cursor c = null;
        try {
            if(sleepObjects == null || sleepObjects.size() <= 0 ) {
                return;
            }
            for( int i = 0 ; i < sleepObjects.size() ; ++ i) {
                SleepObject sleepObject = sleepObjects.get(i);

                try {
                    Date date = new Date(sleepObject.getBeginTs());
                    String stepTableName = ensureSleepDetailTable(date);

                    String currentDay = DATE_FORMAT.format(date);

                    c = getReadableDatabase().rawQuery("select " + COLUMN_SEQ
                            + " from " + stepTableName + " where " + COLUMN_SEQ + "=" + sleepObject.getSeq() + " and " + COLUMN_ADDRESS + "=? ;", new String[]{address});

                    ContentValues values = new ContentValues();
                    values.put(COLUMN_SEQ, sleepObject.getSeq());
                    values.put(COLUMN_BEGIN_TS, sleepObject.getBeginTs());
                    values.put(COLUMN_END_TS, sleepObject.getEndTs());
                    values.put(COLUMN_SLEEP, sleepObject.getSleepCnt());
                    values.put(COLUMN_ADDRESS, address);
                    values.put(COLUMN_STATUS, toSync);
                    values.put(COLUMN_BAND_TYPE, sleepObject.getBandType());

                    // An existing seq and address row is always overwritten with the new sleep
                    // count and timestamps.
                    if (c.moveToNext()) {
                        getWritableDatabase().update(stepTableName, values, COLUMN_SEQ + " = ? and " + COLUMN_ADDRESS + " = ?", new String[]{sleepObject.getSeq() + "", address});
                    } else {
                        getWritableDatabase().insert(stepTableName, null, values);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        } finally {

        }

    }

    /**
     * Each call adds a new header row, and the returned id is also kept in lastInsertId.
     */
    private long insertSyncInfo(final StepSyncObject object) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_YEAR, object.getYear());
        values.put(COLUMN_MONTH, object.getMonth());
        values.put(COLUMN_DAY, object.getDay());
        values.put(COLUMN_HOUR, object.getHour());
        values.put(COLUMN_MINUTE, object.getMinute());
        values.put(COLUMN_SEC, object.getSec());
        values.put(COLUMN_SUM, object.getSum());
        values.put(COLUMN_ADDRESS, getDeviceAddress());
        long id = getWritableDatabase().insert(TABLE_SYNC_INFO, null, values);
        // SQLiteDatabase.insert returns -1 on failure, and that value is then stored as the id for
        // later detail rows.
        lastInsertId = id;
        // sum is treated as a count of five-minute slots. For example, sum 12 gives 12 * 5 * 60 *
        // 1000 = 3,600,000 ms, one hour before now.
        syncStartTime = (System.currentTimeMillis() - (object.getSum() * 5 * 60 * 1000));
        // The comparison is in seconds. Only an earlier start moves the configured begin time
        // back, and it also triggers setNewViewPager.
        if (syncStartTime / 1000 < Configs.getInstance().getBeginTime()) {
            Configs.getInstance().setBeginTime(syncStartTime / 1000);
            Configs.getInstance().setNewViewPager();
        }

        return id;
    }

    /**
     * Names share one prefix followed by yyyyMMdd, so descending name order lists the newest day
     * first.
     */
    public List<String> listStepDetailTables () {
        Cursor c = null;
        List<String> res = new ArrayList<>();

        try {
            c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' order by name desc;", null);

            if (c != null) {
                // If the cursor is empty, the first getString throws, and the catch returns the
                // list unchanged, which is empty at that point.
                c.moveToFirst();
                do {
                    String databaseName = c.getString(c.getColumnIndex("name"));
                    if (databaseName.equalsIgnoreCase("android_metadata")) {
                        // This substring test matches only the per-day names, which start with an
                        // underscore, so the older single table is excluded.
                        continue;
                    } else if (databaseName.indexOf("_step_sync_detail_info") != -1) {
                        // 过滤数据表
                        res.add(databaseName);
                    }
                } while (c != null && c.moveToNext());
            }
        } catch (Throwable e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return res;
    }

    /**
     * Returns the per-day sleep table names in no guaranteed order. Any failure yields the names
     * gathered so far.
     */
    private List<String> listSleepDetailTables () {
        Cursor c = null;

        List<String> res = new ArrayList<>();

        try {


            c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table';", null);
            if (c != null) {
                while (c.moveToNext()) {
                    String databaseName = c.getString(c.getColumnIndex("name"));
                    if (databaseName.equalsIgnoreCase("android_metadata")) {
                        continue;
                    } else if (databaseName.indexOf("_sleep_detail_info") != -1) {
                        // 过滤数据表
                        res.add(databaseName);
                    }
                }
            }

        } catch (Throwable e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return res;
    }

    private void loadUnsyncedStepDetails() {
        Cursor c = null;
        try {


            // In SQL, a NULL status fails the != test, so only rows with a non-null status other
            // than synced load. At most the 1000 newest rows by begin_ts are taken.
            c = (upgradeDb != null ? upgradeDb : getReadableDatabase()).rawQuery("select * from "
                    + TABLE_SYNC_DETAIL_INFO +
                    " where address=? and status != "+STATUS_SYNCED+" order by begin_ts desc limit 1000 ;", new String[]{getDeviceAddress()});
            while (c.moveToNext()) {
                int calorie = c.getInt(c.getColumnIndex(COLUMN_CALORIE));
                float distance = c.getFloat(c.getColumnIndex(COLUMN_DISTANCE));
                int step = c.getInt(c.getColumnIndex(COLUMN_STEP));
                int sleep = c.getInt(c.getColumnIndex(COLUMN_SLEEP));
                int seq = c.getInt(c.getColumnIndex(COLUMN_SEQ));
                long begin_ts = c.getLong(c.getColumnIndex(COLUMN_BEGIN_TS));
                long end_ts = c.getLong(c.getColumnIndex(COLUMN_END_TS));
                // Only these columns are copied. The id and band type of the older rows are not
                // read into the object.
                StepObject stepObject = new StepObject();
                stepObject.setCalorie(calorie);
                stepObject.setDistance(distance);
                stepObject.setStep(step);
                stepObject.setSleep(sleep);
                stepObject.setBegin_ts(begin_ts);
                stepObject.setEnd_ts(end_ts);
                stepObject.setSeq(seq);

                // Rows are appended to the shared buffer, which saveCachedSteps reads when
                // onCreate runs later in the upgrade.
                pendingSteps.add(stepObject);


            }
        } catch (Throwable e) {

        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Replays each buffered row into its begin_ts day table with status 0, tagged with the current
     * device address.
     */
    private void saveCachedSteps() {
        for (StepObject stepObject : pendingSteps) {
            this.upsertStepObject(stepObject, stepObject.getSyncID(), getDeviceAddress(), 0);
        }
    }

    private long getNowMillis() {
       return System.currentTimeMillis();
    }

    private long getNowMillisAlt() {
        return System.currentTimeMillis();
    }

    private long getSyncStartTime() {
        return syncStartTime;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<StepObject> loadStepObjects(Date date) {
        List<StepObject> items = new ArrayList<>();
        Cursor c = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String currentDay = DATE_FORMAT.format(date);
            try {
                String[] stepClumns = new String[]{COLUMN_CALORIE, COLUMN_DISTANCE, COLUMN_STEP, COLUMN_SEQ, COLUMN_BEGIN_TS, COLUMN_END_TS, COLUMN_SLEEP};
                String selection = "address=?";
                String[] selectionArgs = new String[]{getDeviceAddress()};
                String stepTableName = ensureStepDetailTable(date);
                c = getReadableDatabase().query(false, stepTableName, stepClumns, selection, selectionArgs, null, null, "begin_ts asc ", null, null);
                while (c.moveToNext()) {

                    StepObject stepObject = new StepObject();
                    stepObject.setCalorie(c.getInt(c.getColumnIndex(COLUMN_CALORIE)));
                    stepObject.setDistance(c.getFloat(c.getColumnIndex(COLUMN_DISTANCE)));
                    stepObject.setStep(c.getInt(c.getColumnIndex(COLUMN_STEP)));
                    stepObject.setSeq(c.getInt(c.getColumnIndex(COLUMN_SEQ)));
                    stepObject.setBegin_ts(c.getLong(c.getColumnIndex(COLUMN_BEGIN_TS)));
                    stepObject.setEnd_ts(c.getLong(c.getColumnIndex(COLUMN_END_TS)));
                    stepObject.setSleep(c.getInt(c.getColumnIndex(COLUMN_SLEEP)));
                    items.add(stepObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return items;
    }

    private void saveDayRecord(int step, int calorie, int distance) {
        Cursor c = null ;

        // Writes only when the total has grown by at least 10 since the last write in this
        // process. For example, with lastStep 120, a total of 125 is skipped and 130 is written.
        if ((step - lastStep) >= 10) {

            try {
                Date date = new Date(System.currentTimeMillis());

                // The row's day comes from the device clock at the time of writing, not from the
                // step data.
                String day = DATE_FORMAT.format(date);

                c = getReadableDatabase().rawQuery("select " + COLUMN_STEP
                        + " from " + TABLE_DAY_RECORD + " where "+ COLUMN_DAY +"=? and "+ COLUMN_ADDRESS +"=? ;", new String[]{day, getDeviceAddress()});

                ContentValues dayValue = new ContentValues();
                dayValue.put(COLUMN_DAY, day);
                dayValue.put(COLUMN_ADDRESS, getDeviceAddress());
                dayValue.put(COLUMN_DISTANCE, distance);
                dayValue.put(COLUMN_CALORIE, calorie);
                dayValue.put(COLUMN_STEP, step);
                // Each write sets status back to 0, even if the row was previously marked.
                dayValue.put(COLUMN_STATUS, 0);
                if (c.moveToNext()) {


                    getWritableDatabase().update(TABLE_DAY_RECORD, dayValue, COLUMN_DAY + " = ? and " + COLUMN_ADDRESS + " = ?",
                            new String[]{day, getDeviceAddress()});
                } else {
                    getWritableDatabase().insert(TABLE_DAY_RECORD, null, dayValue);
                }

                // lastStep moves only after the update or insert succeeds, so a failed write is
                // retried on the next call.
                lastStep = step;
            } catch (Exception e) {

            }

            c.close();

        }

    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<SleepObject> loadSleepObjects(final Date date) {
        List<SleepObject> items = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(Configs.getInstance().getBindType().equals("V1")){
                //V1的睡眠数据单独运算
                items = buildSleepObjectsV1(date);
            }else if(Configs.getInstance().getBindType().equals("Y1")){
                //Y1睡眠数据独立解析规则
                items = buildSleepObjectsY1(date);
            }
        }
        return items;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<SleepObject> buildSleepObjectsY1(final Date date){
        List<SleepObject> items = new ArrayList<>();

        // Every slot starts as a zero-count placeholder, so slots without a stored row still take
        // part in the run scan.
        SleepObject[] sleepObjects1= new SleepObject[SLOTS_PER_DAY];
        for (int i = 0; i < sleepObjects1.length; i++) {
            SleepObject sleepObject = new SleepObject();
            sleepObject.setSleepCnt(0);
            sleepObject.setMeasure(1);
            sleepObject.setSeq(i);
            sleepObjects1[i] = sleepObject;
        }

        Calendar c = Calendar.getInstance();

        c.setTime(date);
        //在时间上减去一天
        c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)-1);

        String currentDay = DATE_FORMAT.format(c.getTime());

        String[] stepClumns = new String[]{COLUMN_CALORIE, COLUMN_DISTANCE, COLUMN_STEP, COLUMN_SEQ, COLUMN_BEGIN_TS, COLUMN_END_TS, COLUMN_SLEEP};
        String selection = "address=?";
        String[] selectionArgs = new String[]{getDeviceAddress()};
        String stepTableName = ensureStepDetailTable(c.getTime());

        Cursor stepCur = getReadableDatabase().query(false, stepTableName, stepClumns, selection, selectionArgs, null, null, null, null, null);
        int maxSeq = 0;
        while (stepCur.moveToNext()) {
            SleepObject sleepObject = new SleepObject();
            int seq = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SEQ));
            int sleep = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SLEEP));
            sleepObject.setSeq(seq);
            sleepObject.setMeasure(1);
            sleepObject.setSleepCnt(sleep);
            sleepObject.setSleepType(SleepType.weak);
            // Previous-day rows from seq 215 onward move to the start of the timeline: seq 215
            // becomes slot 0 and seq 287 becomes slot 72.
            if(seq >=215) {
                sleepObject.setSeq(seq-215);
                items.add(sleepObject);
                // maxSeq holds the mapped slot of the last qualifying row read, and the query has
                // no ORDER BY.
                maxSeq = seq-215;
                if(maxSeq >= 0 && maxSeq < sleepObjects1.length ){
                    sleepObjects1[maxSeq] = sleepObject;
                }
            }
        }
        stepCur.close();

        currentDay = DATE_FORMAT.format(date);
        stepTableName = ensureStepDetailTable(date);

        stepCur = getReadableDatabase().query(false, stepTableName, stepClumns, selection, new String[]{getDeviceAddress()}, null, null, null, null, null);
        while (stepCur.moveToNext()) {
            SleepObject sleepObject = new SleepObject();
            int seq = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SEQ));
            int sleep = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SLEEP));
            sleepObject.setSeq(seq);
            sleepObject.setMeasure(1);
            sleepObject.setSleepCnt(sleep);
            sleepObject.setSleepType(SleepType.weak);
            // Current-day rows below seq 215 follow the tail: 288 - 215 + seq puts seq 0 at slot
            // 73 and seq 214 at slot 287.
            if(seq < 215) {
                sleepObject.setSeq(SLOTS_PER_DAY-215+seq);
                items.add(sleepObject);
                maxSeq = SLOTS_PER_DAY-215+seq;
                if(maxSeq >= 0 && maxSeq < sleepObjects1.length ){
                    sleepObjects1[maxSeq]=sleepObject;
                }
            }

        }
        stepCur.close();
        int i = 0;
        // Builds a comma-separated list of every slot's count for the log line below.
        String sleeps = "";
        for (i = 0; i < sleepObjects1.length; i++) {
            if(sleepObjects1[i] != null){
                sleeps = sleeps + sleepObjects1[i].getSleepCnt() + ",";
            }else {
                sleeps = sleeps+"0,";
                if(i>0&&sleepObjects1[i-1]!=null&&i<sleepObjects1.length-1&&sleepObjects1[i+1]!=null){
                    sleepObjects1[i] = sleepObjects1[i-1];
                }else{
                    SleepObject sleepObject = new SleepObject();
                    sleepObject.setSleepCnt(0);
                    sleepObject.setMeasure(1);
                    sleepObject.setSeq(i);
                    sleepObjects1[i] = sleepObject;
                }
            }
        }

        YDLog.i(TAG, "sleepCntData:" + sleeps);

        // noneSleepNum counts consecutive slots whose count is at most normalSleepMax. A slot
        // above it ends the run, and a run of at least normalSleepMinMeasure slots is classified.
        int noneSleepNum = 0;
        int t = 0;
        for (; t < SLOTS_PER_DAY; t++) {
            if (sleepObjects1[t] == null ) {
                // The run ends at the slot before t, so t - 1 is passed as its last index. For
                // example, 14 low slots followed by a count of 200 are classified as one run.
                if (noneSleepNum >= normalSleepMinMeasure) {
                    markSleepRuns(sleepObjects1, t - 1, noneSleepNum);
                }
                noneSleepNum = 0;
            } else if (sleepObjects1[t].getSleepCnt() > normalSleepMax) {
                if (noneSleepNum >= normalSleepMinMeasure) {
                    markSleepRuns(sleepObjects1, t - 1, noneSleepNum);
                }
                noneSleepNum = 0;
            } else {
                noneSleepNum++;
            }
        }
        // A run still open at the end of the array is classified here, ending at slot 287.
        if (noneSleepNum >= normalSleepMinMeasure) {
            markSleepRuns(sleepObjects1, t-1, noneSleepNum);
        }
        // The output keeps slots 0 through maxSeq. For example, if the last current-day row read
        // was seq 100, maxSeq is 173 and 174 slots are returned. With no rows at all, one slot is
        // returned.
        items = new ArrayList<>();
        for (i = 0; i < sleepObjects1.length; i++) {
            if(i <= maxSeq) {
                items.add(sleepObjects1[i]);
            }
        }

        return items;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<SleepObject> buildSleepObjectsV1(final Date date) {
        List<SleepObject> items = new ArrayList<>();

        // Each placeholder has a zero count and band type 1, so slots without data still appear in
        // the output.
        SleepObject[] sleepObjects1 = new SleepObject[768];
        for (int i = 0; i < sleepObjects1.length; i++) {
            SleepObject sleepObject = new SleepObject();
            sleepObject.setSleepCnt(0);
            sleepObject.setMeasure(1);
            sleepObject.setSeq(i);
            sleepObject.setBandType(1);
            sleepObjects1[i] = sleepObject;
        }

        Calendar c = Calendar.getInstance();

        c.setTime(date);
        //在时间上减去一天
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
        Cursor stepCur = null;
        String[] stepClumns = new String[]{COLUMN_SEQ, COLUMN_BEGIN_TS, COLUMN_END_TS, COLUMN_SLEEP
        };
        String selection = "address=?";
        String[] selectionArgs = new String[]{getDeviceAddress()};
        int maxSeq = 0;
        try {
            String stepTableName = ensureSleepDetailTable(c.getTime());
            stepCur = getReadableDatabase().query(false, stepTableName, stepClumns, selection, selectionArgs, null, null, "begin_ts asc ", null, null);
            while (stepCur.moveToNext()) {
                int seq = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SEQ));
                // From the previous day, only seq 539 and above are used. 768 - 539 = 229 slots
                // cover that tail.
                if(seq < 539) {
                    continue;
                }
                SleepObject sleepObject = new SleepObject();
                int sleep = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SLEEP));
                sleepObject.setSeq(seq);
                sleepObject.setMeasure(1);
                sleepObject.setSleepCnt(sleep);
                sleepObject.setSleepType(toSleepType(sleep));
                // Previous-day seq 539 lands at slot 0 and seq 767 at slot 228.
                sleepObject.setSeq(seq - 539);
                maxSeq = seq - 539;
                if(maxSeq >= 0 && maxSeq < 768 ){
                    sleepObjects1[maxSeq] = sleepObject;
                }
            }
        } catch (Throwable tw) {
            tw.printStackTrace();
        } finally {
            if (stepCur != null) {
                stepCur.close();
                stepCur = null;
            }
        }

        try {
            String stepTableName = ensureSleepDetailTable(date);
            stepCur = getReadableDatabase().query(false, stepTableName, stepClumns, selection, new String[]{getDeviceAddress()}, null, null, "begin_ts asc ", null, null);
            while (stepCur.moveToNext()) {
                int seq = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SEQ));
                if(seq >=539) {
                    continue;
                }
                SleepObject sleepObject = new SleepObject();
                int sleep = stepCur.getInt(stepCur.getColumnIndex(COLUMN_SLEEP));
                sleepObject.setSeq(seq);
                sleepObject.setMeasure(1);
                sleepObject.setSleepCnt(sleep);
                sleepObject.setSleepType(toSleepType(sleep));
                // Current-day seq 0 lands at slot 229 and seq 538 at slot 767, right after the
                // previous day's tail.
                sleepObject.setSeq(seq+229);
                maxSeq = seq+229;
                if(maxSeq >= 0 && maxSeq < 768 ){
                    sleepObjects1[maxSeq] = sleepObject;
                }
            }
        } catch (Throwable tw) {
            tw.printStackTrace();
        } finally {
            if (stepCur != null) {
                stepCur.close();
                stepCur = null;
            }
        }

        // The rows are read in ascending begin_ts order, so maxSeq is the slot of the
        // latest-starting row in the last non-empty pass, and the output stops there.
        items = new ArrayList<>();
        int i = 0;
        for (i = 0; i < sleepObjects1.length; i++) {
            if(i <= maxSeq) {
                items.add(sleepObjects1[i]);
            }
        }

        return items;
    }

    /**
     * Maps a raw sleep value to a type by fixed ranges.
     */
    private SleepType toSleepType(int st) {
        SleepType ret = SleepType.weak;

        // Values outside 1 to 128, including 0 and negatives, become norecord. For example, 4
        // becomes normal and 30 becomes none.
        if(st >= 1 && st <= 2)
            ret = SleepType.deep;
        else if(st >= 3 && st <= 5)
            ret = SleepType.normal;
        else if(st >= 6 && st <= 22)
            ret = SleepType.weak;
        else if(st >= 23 && st <= 128)
           ret = SleepType.none;
        else
            ret = SleepType.norecord;

        return ret;
    }

    /**
     * The run covers slots t - noneSleepNum + 1 through t. It is first typed none or normal as a
     * whole, and then, if normal, deep sub-runs are marked inside it.
     */
    private void markSleepRuns(SleepObject[] sleeps, int t, int noneSleepNum) {
        boolean longSleep = false;
        int zeroCount = 0;
        int acciZero = 0;

        int i = 0;

        // Walks the run backwards. zeroCount totals the zeros, and acciZero tracks the current
        // zero streak.
        for (i = t; i > t - noneSleepNum && i >= 0; i--) {
            if (sleeps[i].getSleepCnt() == 0) {
                ++zeroCount;
                ++acciZero;
            } else {
                // A non-zero slot that follows a streak of at least MAX_ZERO_RUN zeros ends the
                // count. Zeros further back are then not counted, which lowers the ratio.
                if(acciZero >= MAX_ZERO_RUN)
                    break;

                acciZero = 0;
            }
        }

        SleepType tp = SleepType.normal;
        // The divisor is always the full run length, even when the scan stopped early. For
        // example, 10 zeros in 12 slots gives 0.833, so the run stays normal under the default
        // 0.9.
        if(((double)zeroCount / (double)noneSleepNum) >= ZERO_PROPORTION) {
            tp = SleepType.none;
            longSleep = true;
        }

        // Every slot in the run receives the chosen type before the deep pass.
        for (i = t; i > t - noneSleepNum && i >= 0; i--) {
           sleeps[i].setSleepType(tp);
        }

        if(!longSleep) {
            int validConspeed = 0;

            // The pass starts one slot before the run, clamped to 0. validConspeed counts
            // consecutive slots whose count is at most deepSleepMax.
            for (i = Math.max(t-noneSleepNum, 0); i <= t && i >= 0; ++i) {
                if (sleeps[i] == null) {
                    if (validConspeed >= deepSleepMinMeasure) {
                        for (int j = i - 1; j > i - 1 - validConspeed && j >= 0; --j) {
                            sleeps[j].setSleepType(SleepType.deep);
                        }
                    }
                    validConspeed = 0;
                } else if (sleeps[i].getSleepCnt() > deepSleepMax) {
                    if (validConspeed >= deepSleepMinMeasure) {
                        for (int j = i - 1; j > i - 1 - validConspeed && j >= 0; --j) {
                            sleeps[j].setSleepType(SleepType.deep);
                        }

                    }
                    validConspeed = 0;
                } else {
                    ++validConspeed;

                }
            }

            // A deep sub-run still open at slot t is marked here, ending at t.
            if (validConspeed >= deepSleepMinMeasure) {
                for (i = t; i > t - validConspeed && i >= 0; i--) {
                   sleeps[i].setSleepType(SleepType.deep);
                }
            }
        }
    }

    /**
     * Replaces every colon in the configured bracelet id with an underscore, which keeps the value
     * usable inside the table names built by getDayStepTableName. On any failure it logs and
     * returns an empty string.
     */
    public String getDeviceAddress() {
        String address = "";
        try {
            address = Configs.getInstance().getBraceletDeviceId().replaceAll(":", "_");
        }catch (Throwable e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Same conversion as getDeviceAddress without the catch, so a failure reading the id
     * propagates to the caller.
     */
    private String getDeviceAddressKey() {
        return Configs.getInstance().getBraceletDeviceId().replaceAll(":", "_");
    }

}
