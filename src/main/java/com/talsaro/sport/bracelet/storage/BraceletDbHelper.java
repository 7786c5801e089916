/*
 * Stores and reads bracelet step, sleep and heart-rate data through delegates from the hardware
 * module, tagging rows with the current device id. Each save path first drops records at or before
 * a "last saved" timestamp kept in preferences, inserts the rest in one transaction on the
 * hardware module's database, then moves that timestamp forward to the latest begin time it
 * inserted. Read paths query a one-day window and turn rows back into domain objects. Sleep rows
 * are spread over fixed-length slots that start six hours before the requested day. The device id
 * has its colons replaced by underscores and is cached on the singleton.
 */
package com.talsaro.sport.bracelet.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.bracelet.domain.HeartRateMeasureRecord;
import com.talsaro.sport.bracelet.domain.SleepObject;
import com.talsaro.sport.bracelet.domain.SleepType;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.domain.StepSyncObject;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.hardware.HeartRateDBDelegate;
import com.talsaro.yuebase.imodule.hardware.HeartRateMeasureRecordDelegate;
import com.talsaro.yuebase.imodule.hardware.SleepDBDelegate;
import com.talsaro.yuebase.imodule.hardware.StepDaySummary;
import com.talsaro.yuebase.imodule.hardware.StepsDBDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton helper holding no data of its own beyond the cached device id; every row goes through
 * the four delegates.
 */
public class BraceletDbHelper  {
    /**
     * Column names shared with the delegates' tables and used to build raw selection strings
     * below.
     */
    public static final String ID_COLUMN = "_id";
    public static final String DEVICE_IDENTIFY_COLUMN = "device_identify";
    public static final String EXTRA_COLUMN = "extra";


    //step begin
    public static final String STEP_COUNT_COLUMN = "step_count";
    public static final String DIS_M_COLUMN = "dis_m";
    public static final String CALORIE_COLUMN = "calorie";
    public static final String START_TIME_SEC_COLUMN = "start_time_sec";
    public static final String END_TIME_SEC_COLUMN = "end_time_sec";
    //step end

    //sleep begin
    public static final String SLEEP_SECTION_COLUMN = "sleep_section";
    //sleep end

    //heart rate begin
    public static final String HEART_RATE_COLUMN = "heart_rate";

    public static final String TIME_SEC_COLUMN = "time_sec";
    //heart rate end

    public static final String LAST_HEART_TIME_SC_COLUMN = "last_heart_time_sc";
    public static final String LAST_SAVE_HEART_TIME_SC_COLUMN = "last_save_heart_time_sc";
    public static final String LAST_SAVE_MESURE_RECORD_SC_COLUMN = "last_save_mesure_record_sc";

    /**
     * 记录最后一次读取步数数据的时间，存在多台设备时，应该分设备存储
     */
    private static final String LAST_READ_STEP_TS_KEY = "hardware_last_read_step_ts";
    /**
     * Holds the begin time of the latest inserted sleep segment, in the same unit as
     * SleepObject.getBeginTs (milliseconds), and is written only by insertSleepObjects.
     */
    private static final String LAST_READ_SLEEP_TS_KEY = "hardware_last_read_sleep_ts";



    private static final String TAG = "DBOpHelper";
    private static BraceletDbHelper instance;

    /**
     * Lazily creates the single instance on first call, so the delegates below are fetched from
     * ModuleHub at that moment.
     */
    public static BraceletDbHelper getInstance() {
        if (instance == null) {
            instance = new BraceletDbHelper();
        }
        return instance;
    }

    /**
     * Cached, already normalized id; stays null until setDeviceId is called or Configs yields one.
     */
    private String deviceId;

    /**
     * Delegates are resolved once when the singleton is built and reused for every query and
     * insert.
     */
    private StepsDBDelegate stepsDelegate = ModuleHub.moduleHardwareOpen().stepsDBDelegate();
    private SleepDBDelegate sleepDelegate = ModuleHub.moduleHardwareOpen().sleepDBDelegate();
    private HeartRateDBDelegate heartRateDelegate = ModuleHub.moduleHardwareOpen().heartRateDBDelegate();
    private HeartRateMeasureRecordDelegate heartRateRecordDelegate = ModuleHub.moduleHardwareOpen().heartRateMesureRecordDBDelegate();

    private BraceletDbHelper() {

    }

    /**
     * 获取数据库中一天的睡眠片段结果
     */
    public List<SleepObject> getSleepObjects(Date date) {
        // Slot size in seconds and slot count for one day; band type 1 gives 300 s × 288 = 86400 s
        // and band type 3 gives 120 s × 720 = 86400 s, and any other band type returns null.
        int splitSec = 300;
        int segCnt = 288;
        if(Configs.getInstance().getBandType() == 1){
            splitSec = 300;
            segCnt = 288;
        }else if(Configs.getInstance().getBandType() == 3){
            splitSec = 120;
            segCnt = 720;
        }else{
            return null;
        }

        // Every slot starts with sleepCnt 0, measure 1 and its own index as seq; slots no row
        // covers keep the sleep type a new SleepObject has.
        SleepObject[] sleepArray = new SleepObject[segCnt];
        for (int i = 0; i < sleepArray.length; i++) {
            SleepObject s = new SleepObject();
            s.setSleepCnt(0);
            s.setMeasure(1);
            s.setSeq(i);
            sleepArray[i] = s;
        }

        List<SleepObject> ret = new LinkedList<SleepObject>();
        // The window begins six hours before the day's start, i.e. 18:00 of the previous day, and
        // ends 24 hours later.
        long maxSleepTime = 6 * 60 * 60 * 1000;// 从前一天晚上6点开始
        long dateBon = TimeUtil.dayBeginningOf(date.getTime());
        dateBon -= maxSleepTime;
        long dateBonSec = dateBon / 1000;


        long eachDayStdSec = dateBonSec;
        long nextDaySec = eachDayStdSec + 86400L;
        // The query does not filter by device.
        Cursor cursor = sleepDelegate.queryByDuration(eachDayStdSec, nextDaySec);
        if (cursor.moveToFirst()) {
            int sleepSectionIndex = cursor.getColumnIndex(SLEEP_SECTION_COLUMN);
            int startTsIndex = cursor.getColumnIndex(START_TIME_SEC_COLUMN);
            int endTsIndex = cursor.getColumnIndex(END_TIME_SEC_COLUMN);
            do {
                int sleepCnt = cursor.getInt(sleepSectionIndex);
                long startTsSec = cursor.getLong(startTsIndex);
                long endTsSec = cursor.getLong(endTsIndex);
                // Maps the row onto slots: with 300 s slots, a row starting 5 hours (18000 s)
                // after the window start and lasting 600 s fills slots 60 and 61.
                long startIndex = (startTsSec - dateBonSec) / splitSec;
                long secCnt = (endTsSec - startTsSec) / splitSec;
                // Stored codes 1 to 4 are the ones insertSleepObjects writes for none, weak,
                // normal and deep.
                int k = (int) startIndex;
                SleepType type = SleepType.none;
                switch (sleepCnt) {
                    case 1:
                        type = SleepType.none;
                        break;
                    case 2:
                        type = SleepType.weak;
                        break;
                    case 3:
                        type = SleepType.normal;
                        break;
                    case 4:
                        type = SleepType.deep;
                        break;
                    default://对不规范的值，暂时均归为无睡眠记录
                        type = SleepType.norecord;
                }
                // A row shorter than one slot gives secCnt 0 and marks nothing; slots past the end
                // of the window are skipped by the bound check.
                for (int i = 0; i != secCnt; i++, k++) {
                    if (k < sleepArray.length) {
                        sleepArray[k].setSleepType(type);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        for (SleepObject s : sleepArray) {
            ret.add(s);
        }
        return ret;
    }

    public void setDeviceId(String deviceId) {
        // Normalizes the id so "AA:BB" is stored as "AA_BB", the same form getDeviceId derives
        // from Configs.
        this.deviceId = deviceId.replaceAll(":", "_");
    }

    public String getDeviceId() {
        // If Configs throws, the error is printed, deviceId stays null, and the lookup is retried
        // on the next call.
        if (deviceId == null) {
            try {
                deviceId = Configs.getInstance().getBraceletDeviceId().replaceAll(":", "_");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    /**
     * 已废弃，调用即断言失败
     *
     * @param stepObject 计步对象
     */
    @Deprecated
    public void insertStep(StepObject stepObject) {
        YDAssert.assertTrue(false);
    }

    /**
     * 保存计步数据
     */
    public void saveSteps(List<StepObject> fromHardwareSteps) {
        // Removes already-saved steps from the caller's list in place before any check on its
        // size.
        filterNewSteps(fromHardwareSteps);
        if (!fromHardwareSteps.isEmpty()) {
            //如果当前只有一次记录，保存时需判断该记录的结束时间是否在当前时间之前（即不保存结束时间大于当前时间的数据）
            if(!(fromHardwareSteps.size() == 1 && System.currentTimeMillis() < fromHardwareSteps.get(0).getEnd_ts())) {
                YDLog.e(BraceletDbHelper.class.getSimpleName(), "after filter:" + fromHardwareSteps.toString());
                // All inserts share one transaction on the hardware module's database;
                // setTransactionSuccessful before endTransaction is what commits them.
                SQLiteDatabase db = ModuleHub.moduleHardwareOpen().db();
                db.beginTransaction();
                long lastestTs = 0;
                for (StepObject step : fromHardwareSteps) {
                    // Steps whose end lies in the future are skipped individually here as well, so
                    // they are not counted in lastestTs and can be saved on a later sync.
                    if(System.currentTimeMillis() >= step.getEnd_ts()) {
                        lastestTs = Math.max(step.getBegin_ts(), lastestTs);
                        // Calorie is stored multiplied by 10 and times are converted from
                        // milliseconds to seconds; getSteps reverses both.
                        stepsDelegate.insert(getDeviceId(), step.getStep(),
                                step.getDistance(), step.getCalorie() * 10,
                                step.getBegin_ts() / 1000, step.getEnd_ts() / 1000);
                        YDLog.e(BraceletDbHelper.class.getSimpleName(), "the steps insert to database:" + step.toString());
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();

                // The cursor is the largest begin time inserted, in milliseconds; if no step
                // passed the time check, 0 is written and the next filterNewSteps reseeds it from
                // the database.
                ShadowApp.kvPreferences().edit().putLong(LAST_READ_STEP_TS_KEY, lastestTs).apply();
                YDLog.e(BraceletDbHelper.class.getSimpleName(), fromHardwareSteps.toString());
            }
        }
    }

    private void filterNewSteps(List<StepObject> fromHardwareSteps) {
        // A stored 0 means no cursor yet, so it is seeded from the newest step row for this
        // device.
        long lastestTs = ShadowApp.kvPreferences().getLong(LAST_READ_STEP_TS_KEY, 0);
        YDLog.e(TAG, "lastTime privous：" + lastestTs);
        if(0 == lastestTs) {
            lastestTs = stepsDelegate.lastDataTSSec(getDeviceId());
            lastestTs *= 1000;//秒转毫秒，该字段存的是毫秒
            ShadowApp.kvPreferences().edit().putLong(LAST_READ_STEP_TS_KEY, lastestTs).apply();
        }
        YDLog.e(TAG, "lastTime：" + lastestTs);
        Iterator<StepObject> it = fromHardwareSteps.iterator();
        while(it.hasNext()) {
            StepObject step = it.next();
            // Steps beginning at or before the cursor are dropped: with a cursor of 1000000 ms, a
            // step beginning at 1000000 is removed and one at 1300000 is kept.
            if(step.getBegin_ts() <= lastestTs) {
                it.remove();
            }
        }
    }

    public void saveHeartRateMeasureRecords(List<HeartRateMeasureRecord> args) {
        // Only records whose start time in seconds is later than the saved cursor reach the
        // database.
        List<HeartRateMeasureRecord> filterList = filterNewMeasureRecords(args);
        if (!filterList.isEmpty()) {
            SQLiteDatabase db = ModuleHub.moduleHardwareOpen().db();
            db.beginTransaction();
            long last = 0;
            for (HeartRateMeasureRecord record : filterList) {
                long start_time_sec = record.getStartTimeSc();
                long end_time_sec = record.getEndTimeSc();

                heartRateRecordDelegate.insert(getDeviceId(), start_time_sec, end_time_sec);
                YDLog.e(TAG, "insert to heartrate measure db:" + "start_time:" + start_time_sec + ",end_time:" + end_time_sec);
                last = Math.max(start_time_sec, last);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            // The cursor becomes the largest start time inserted, so a record starting at that
            // exact second is rejected next time.
            ShadowApp.preferences(LAST_HEART_TIME_SC_COLUMN).edit().putLong(LAST_SAVE_MESURE_RECORD_SC_COLUMN, last).apply();
        }
    }

    /**
     * 返回从数据库中读取的心跳测量记录(按开始时间升序)
     */
    public List<HeartRateMeasureRecord> getHeartRateMeasureRecords(Date date) {
        List<HeartRateMeasureRecord> ret = new ArrayList<HeartRateMeasureRecord>();
        long dateBon = TimeUtil.dayBeginningOf(date.getTime());

        String[] columns = {
                START_TIME_SEC_COLUMN,
                END_TIME_SEC_COLUMN
        };
        // Selects this device's records whose start falls in [day start, day start + 24 h), both
        // converted to seconds; the device id is embedded between double quotes in the selection
        // text.
        String selection = StrUtil.linkObjects(
                START_TIME_SEC_COLUMN, ">=", dateBon / 1000,
                " and ",
                START_TIME_SEC_COLUMN, "<", (dateBon + 86400000L) / 1000,
                " and " + DEVICE_IDENTIFY_COLUMN + "=\"" + getDeviceId() + "\""
        );
        String[] selectionArgs = null;
        String orderBy = START_TIME_SEC_COLUMN + " ASC";
        Cursor cursor = heartRateRecordDelegate.query(columns, selection, selectionArgs, orderBy);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            int startTsColIndex = cursor.getColumnIndex(START_TIME_SEC_COLUMN);
            int endTsColIndex = cursor.getColumnIndex(END_TIME_SEC_COLUMN);
            while (cursor.moveToNext()) {
                long startTsSec = cursor.getLong(startTsColIndex);
                long endTsSec = cursor.getLong(endTsColIndex);

                HeartRateMeasureRecord record = new HeartRateMeasureRecord();
                record.startTimeSc = startTsSec;
                record.endTimeSc = endTsSec;
                ret.add(record);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 更新心跳测量记录
     */
    public long updateMeasureRecord(long startTimeSc, long endTimeSc) {
        // Returns whatever count or id the delegate's update yields for this device's record.
        return heartRateRecordDelegate.update(getDeviceId(), startTimeSc, endTimeSc);
    }

    /**
     * 保存心跳数据
     * @param args time_s与心率序列
     */
    public void saveHeartRates(Map<Long, Integer> args) {
        Map<Long, Integer> filterList = new HashMap<Long, Integer>();
        // Keys are times in seconds and values heart rates; only entries newer than the saved
        // cursor are kept.
        filterList = filterNewHeartRates(args);
        if (filterList.isEmpty()) {
            Log.d(BraceletDbHelper.class.getSimpleName(), "empty");
        } else {
            Iterator<Map.Entry<Long, Integer>> iterator = filterList.entrySet().iterator();
            SQLiteDatabase db = ModuleHub.moduleHardwareOpen().db();
            db.beginTransaction();
            long last = 0;
            // HashMap iteration order is unspecified, so the cursor is taken as the maximum key
            // rather than the last one seen.
            while (iterator.hasNext()) {
                Map.Entry<Long, Integer> entry = iterator.next();
                Long timeSec = entry.getKey();
                Integer heartRate = entry.getValue();

                heartRateDelegate.insert(getDeviceId(), heartRate, timeSec);

                last = Math.max(timeSec, last);

                Log.d(BraceletDbHelper.class.getSimpleName(), "insert to db:" + "timeSc:" + timeSec + ",heartRate:" + heartRate);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            ShadowApp.preferences(LAST_HEART_TIME_SC_COLUMN).edit().putLong(LAST_SAVE_HEART_TIME_SC_COLUMN, last).apply();
        }
    }

    /**
     * 保存睡眠数据
     */
    public void saveSleepObjects(List<SleepObject> args) {
        // The copy is filtered into a new list, but the SleepObject instances are shared with the
        // caller and their types are changed below.
        LinkedList<SleepObject> sleepObjects = new LinkedList<SleepObject>();
        sleepObjects.addAll(args);

        List<SleepObject> trimSleepObjects = filterNewSleep(sleepObjects);
        if (!trimSleepObjects.isEmpty()) {
            SleepObject prev = null;
            SleepObject prevPrev = null;
            //count 为连续低活动分段的个数
            int count = 0;
            for (SleepObject sob : trimSleepObjects) {
                // Every new segment is first reset to normal, whatever type it arrived with.
                sob.setSleepType(SleepType.normal);

                boolean consecutive = true;
                if (prev != null) {
                    // Segments count as consecutive only when one begins exactly where the
                    // previous ended; the first segment is treated as consecutive.
                    consecutive = prev.getEndTs() == sob.getBeginTs();
                }
                // A gap resets count to 0 without counting the current segment, so after a gap a
                // low segment only starts a run from the next contiguous one.
                if (!consecutive) {
                    count = 0;
                } else if (sob.getSleepCnt() <= 2) {
                    int NO_SLEEP_COUNT_MAX = 3;
                    count++;
                    if (count >= NO_SLEEP_COUNT_MAX) {
                        sob.setSleepType(SleepType.deep);
                    }
                    if (count == NO_SLEEP_COUNT_MAX) {
                        prev.setSleepType(SleepType.deep);
                        prevPrev.setSleepType(SleepType.deep);
                    }
                } else {
                    count = 0;
                }
                prevPrev = prev;
                prev = sob;
            }
            insertSleepObjects(trimSleepObjects);
        }
    }

    /**
     * 获取某天的心跳数据
     */
    public Map<Long, Integer> getHeartRates(Date date) {
        // Rows with the same time overwrite each other, and the returned HashMap does not keep the
        // ascending order of the query.
        Map<Long, Integer> ret = new HashMap<Long, Integer>();
        long dateBon = TimeUtil.dayBeginningOf(date.getTime());
        String[] columns = {
                TIME_SEC_COLUMN,
                HEART_RATE_COLUMN
        };
        String selection = StrUtil.linkObjects(
                TIME_SEC_COLUMN, ">=", dateBon / 1000,
                " and ",
                TIME_SEC_COLUMN, "<", (dateBon + 86400000L) / 1000,
                " and " + DEVICE_IDENTIFY_COLUMN + "=\"" + getDeviceId() + "\""
        );
        String[] selectionArgs = null;
        String orderBy = TIME_SEC_COLUMN + " ASC";
        Cursor cursor = heartRateDelegate.query(columns, selection, selectionArgs, orderBy);
        if (cursor != null) {
            int timeSecCol = cursor.getColumnIndex(TIME_SEC_COLUMN);
            int heartRateCol = cursor.getColumnIndex(HEART_RATE_COLUMN);
            while (cursor.moveToNext()) {
                long timeSec = cursor.getLong(timeSecCol);
                int heartRate = cursor.getInt(heartRateCol);
                ret.put(timeSec, heartRate);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 获取计步数据
     */
    public List<StepObject> getSteps(Date date) {
        List<StepObject> ret = new LinkedList<StepObject>();
        long dateBon = TimeUtil.dayBeginningOf(date.getTime());
        // Unlike the heart-rate queries, this selection has no device condition, so steps of every
        // device in the day window are returned.
        String selection = StrUtil.linkObjects(
                START_TIME_SEC_COLUMN, ">=", dateBon / 1000,
                " and ",
                START_TIME_SEC_COLUMN, "<", (dateBon + 86400000L) / 1000
        );
        String[] columns = {
                START_TIME_SEC_COLUMN,
                END_TIME_SEC_COLUMN,
                STEP_COUNT_COLUMN,
                DIS_M_COLUMN,
                CALORIE_COLUMN,
        };
        String[] selectionArgs = null;
        String orderBy = START_TIME_SEC_COLUMN + " ASC";
        Cursor cursor = stepsDelegate.query(columns, selection, selectionArgs, orderBy);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return ret;
            }
            int startSecColIndex = cursor.getColumnIndex(START_TIME_SEC_COLUMN);
            int endSecColIndex = cursor.getColumnIndex(END_TIME_SEC_COLUMN);
            int stepCntColIndex = cursor.getColumnIndex(STEP_COUNT_COLUMN);
            int disColIndex = cursor.getColumnIndex(DIS_M_COLUMN);
            int calColIndex = cursor.getColumnIndex(CALORIE_COLUMN);
            long lastBegin = 0;
            do {
                long startTsSec = cursor.getLong(startSecColIndex);
                long endTsSec = cursor.getLong(endSecColIndex);
                int stepCnt = cursor.getInt(stepCntColIndex);
                float distance = cursor.getFloat(disColIndex);
                int calorie = cursor.getInt(calColIndex);
                // Rows come sorted by start time, so duplicates with the same start are adjacent;
                // only the first of each group is kept.
                if(startTsSec != lastBegin) {//过滤重复的记录
                    StepObject so = new StepObject();
                    // Integer division undoes the ×10 from saveSteps, dropping the remainder: a
                    // stored 125 becomes 12.
                    so.setCalorie(calorie / 10);
                    so.setDistance(distance);
                    so.setStep(stepCnt);
                    so.setBegin_ts(startTsSec * 1000);
                    so.setEnd_ts(endTsSec * 1000);
                    ret.add(so);
                    lastBegin = startTsSec;
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return ret;
    }

    /**
     * Smooths and then merges sleep segments, changing the passed objects' types and end times.
     */
    private List<SleepObject> mergeSleepSegments(List<SleepObject> args) {
        //loop through
        LinkedList<SleepObject> ret = new LinkedList<SleepObject>();
        SleepObject prev = null;
        SleepObject prevPrev = null;
        for(SleepObject cur : args){
            // A single segment whose neighbours on both sides share a type takes that type: deep,
            // weak, deep becomes deep, deep, deep.
            if(prevPrev == null || prevPrev.getSleepType() == prev.getSleepType()
                    || prevPrev.getSleepType() != cur.getSleepType()){
                //not need change these case
            }else{
                prev.setSleepType(prevPrev.getSleepType());
            }
            prevPrev = prev;
            prev = cur;
        }

        //merge continous queue
        prev = null;
        for(SleepObject cur : args){
            if(prev != null){
                // Contiguous segments of equal type are folded into the earlier one by extending
                // its end; cur is swapped for prev so the extended segment stays the accumulator,
                // e.g. [0–300 deep] and [300–600 deep] become one [0–600 deep].
                if(prev.getEndTs() == cur.getBeginTs() && prev.getSleepType() == cur.getSleepType()){
                    SleepObject temp = prev;
                    prev.setEndTs(cur.getEndTs());
                    cur = temp;
                }else{
                    ret.add(cur);
                }
            }else{
                ret.add(cur);
            }
            prev = cur;
        }
        return ret;
    }

    /**
     * Maps an activity count to a sleep type by range: 1–2 deep, 3–5 normal, 6–30 weak, 31–128
     * none, and anything else, including 0, norecord; these ranges differ from the 1–4 codes
     * stored in the sleep table.
     */
    public static SleepType sleepTypeOf(int sleepCnt) {
        if (sleepCnt >= 1 && sleepCnt <= 2) {
            return SleepType.deep;
        } else if (sleepCnt >= 3 && sleepCnt <= 5) {
            return SleepType.normal;
        } else if (sleepCnt >= 6 && sleepCnt <= 30) {
            return SleepType.weak;
        } else if (sleepCnt >= 31 && sleepCnt <= 128) {
            return SleepType.none;
        }
        return SleepType.norecord;
    }

    private List<HeartRateMeasureRecord> filterNewMeasureRecords(List<HeartRateMeasureRecord> args) {
        // The measure-record cursor is in seconds, matching getStartTimeSc.
        long last = ShadowApp.preferences(LAST_HEART_TIME_SC_COLUMN).getLong(LAST_SAVE_MESURE_RECORD_SC_COLUMN, 0);

        List<HeartRateMeasureRecord> filterList = new ArrayList<HeartRateMeasureRecord>();
        for (HeartRateMeasureRecord record : args) {
            // Strictly newer only, so a record starting at the saved second is dropped.
            if (record.getStartTimeSc() > last) {
                filterList.add(record);
            }
        }
        return filterList;
    }

    private Map<Long, Integer> filterNewHeartRates(Map<Long, Integer> args) {
        long last = ShadowApp.preferences(LAST_HEART_TIME_SC_COLUMN).getLong(LAST_SAVE_HEART_TIME_SC_COLUMN, 0);

        Iterator<Map.Entry<Long, Integer>> iterator = args.entrySet().iterator();
        Map<Long, Integer> filterList = new HashMap<Long, Integer>();
        while (iterator.hasNext()) {
            Map.Entry<Long, Integer> entry = iterator.next();
            Long timeSec = entry.getKey();
            if (timeSec > last) {
                filterList.put(timeSec, entry.getValue());
            }
        }
        return filterList;
    }

    private List<SleepObject> filterNewSleep(List<SleepObject> args) {
        // Despite the variable name, the stored value is compared with getBeginTs and is in the
        // same unit, milliseconds, as insertSleepObjects writes it.
        long lastTimeSec = ShadowApp.kvPreferences().getLong(LAST_READ_SLEEP_TS_KEY, 0);

        List<SleepObject> trimSleepObjects = new LinkedList<SleepObject>();
        for (SleepObject sob : args) {
            if (sob.getBeginTs() > lastTimeSec) {
                trimSleepObjects.add(sob);
            }
        }
        return trimSleepObjects;
    }

    /**
     * Unlike saveSleepObjects, keeps the incoming sleep types and only smooths and merges them
     * before inserting; null input does nothing.
     */
    public void saveNewSleep(List<SleepObject> args) {
        if(args != null) {
            LinkedList<SleepObject> sleepObjects = new LinkedList<SleepObject>();
            sleepObjects.addAll(args);
            List<SleepObject> notOrderedSleepObjects = filterNewSleep(sleepObjects);
            if (!notOrderedSleepObjects.isEmpty()) {
                insertSleepObjects(mergeSleepSegments(notOrderedSleepObjects));
            }
        }
    }

    private void insertSleepObjects(List<SleepObject> args){
        SQLiteDatabase db = ModuleHub.moduleHardwareOpen().db();

        db.beginTransaction();
        long last = 0;
        for (SleepObject sleepObj : args) {
            long startTimeSec = sleepObj.getBeginTs() / 1000;
            long endTimeSec = sleepObj.getEndTs() / 1000;

            SleepType type = sleepObj.getSleepType();
            int sleepType;
            // Types become stored codes 4 deep, 3 normal, 2 weak, 1 none; norecord and any other
            // type are skipped entirely and do not advance the cursor.
            if (type == SleepType.deep) {
                sleepType = 4;
            } else if (type == SleepType.normal) {
                sleepType = 3;
            } else if (type == SleepType.weak) {
                sleepType = 2;
            } else if (type == SleepType.none) {
                sleepType = 1;
            } else {
                continue;
            }
            last = Math.max(sleepObj.getBeginTs(), last);
            sleepDelegate.insert(getDeviceId(), sleepType, startTimeSec, endTimeSec);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // Written only when something was inserted, so the cursor does not fall back to 0.
        if (last > 0) {
            ShadowApp.kvPreferences().edit().putLong(LAST_READ_SLEEP_TS_KEY, last).apply();
        }
    }

    public long getSyncStartTime(StepSyncObject obj){
        long now = System.currentTimeMillis();
        // Each counted unit stands for five minutes back from now: a sum of 12 gives 12 × 300000
        // ms, so the result is one hour ago.
        long negtiveTime = obj.getSum() * 5 * 60 * 1000;
        return now - negtiveTime;
    }

    public void updateRealTimeStep(int step, int distance, int calorie){
        // Writes the live step totals under the normalized current device id.
        stepsDelegate.updateRealTimeStep(step, distance, calorie, getDeviceId());
    }

    public StepDaySummary getRealTimeDaySummary(){
        return stepsDelegate.getRealTimeDaySummary(getDeviceId());
    }

    public StepDaySummary getDaySummary(String deviceId) {
        // Uses the id exactly as passed, without colon replacement, and the start of today in
        // milliseconds.
        return stepsDelegate.getDaySummary(deviceId, TimeUtil.dayBeginningOf(System.currentTimeMillis()));
    }

}
