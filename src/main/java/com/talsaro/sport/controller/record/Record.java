/*
 * Wraps one stored run entry (RunObject) and adds derived figures for display. Average speed,
 * pace, climb and calories are computed on first request and then cached in fields that start at
 * -1. Database-backed instances come from loadRecord, which also sets the shared static helper
 * that refreshRunObject and loadPoint rely on. The other factory methods build in-memory records
 * for step and fitness sharing without touching the database.
 */
package com.talsaro.sport.controller.record;

import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.domain.RunExpand;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.outer.listenner.KindId;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步记录
 */
public class Record {
    /**
     * Static and assigned only inside loadRecord; refreshRunObject and loadPoint dereference it,
     * so loadRecord must have run first in this process.
     */
    private static RunnerDBHelperV2 mRunnerDBHelper = null;
    /**
     * Used as the kind argument when refreshing; the factory methods set it to 2 or 5, independent
     * of the RunObject's own kind id.
     */
    private long kindId;
    private RunObject runObject;
    private List<CGPSPoint> points = null;

    /**
     * -1 means "not yet computed" for this field and the next three.
     */
    private double avgSpeed = -1;
    private long avgPace = -1;          //s/km
    private double totalClimb = -1;     //m
    private int cal = -1;

    public Record(long kindId, RunObject record) {
        this.kindId = kindId;
        this.runObject = record;
    }

    public RunObject getRunObject() {
        return runObject;
    }


    public double getDistance() {
        return runObject.getDistance();
    }

    public long getCostTime() {
        return runObject.getCost_time();
    }

    public int getkCal() {
        return runObject.getkCal();
    }

    public long getTime() {
        return runObject.getTime();
    }

    public double getAvgSpeed() {
        if (avgSpeed < 0) {
            // Metres over hours, divided by 1000, gives km/h: 5000 m in 1800 s is 5000 / 0.5 /
            // 1000 = 10.
            avgSpeed = getDistance() / (getCostTime() / 3600.0f) / 1000;
        }
        return avgSpeed;
    }

    public long getAvgPace() {
        if (avgPace < 0) {
            // Seconds per metre times 1000 gives s/km: 1800 s over 5000 m is 360. With zero
            // distance the division yields infinity, which the cast turns into Long.MAX_VALUE and
            // the clamp below cuts down.
            avgPace = (long) (getCostTime() / getDistance() * 1000);
        }
        // The clamp runs on every call, so any pace above 3600 s/km is reported as 3600.
        if (avgPace > 3600) {
            avgPace = 3600;
        }
        return avgPace;
    }

    public double getTotalClimb() {
        if (totalClimb < 0) {
            // Set before parsing, so a missing or non-positive altitude caches 0 instead of being
            // recomputed on each call.
            totalClimb = 0;
            String expand = getRunObject().getExpand();
            RunExpand expandObj = new RunExpand(expand);
            if (expandObj != null) {
                float climb = (float) expandObj.getAltitude();
                if (climb > 0) {
                    totalClimb = climb;
                }
            }
        }
        return totalClimb;
    }

    public int getBurnKCal() {
        if (cal < 0) {
            // Distance is cast to int before the calorie lookup; a non-negative result is cached.
            cal = StepMeterConfig.getInstance().getRunCalories((int) getRunObject().getDistance());
        }
        return cal;
    }


    public List<CGPSPoint> getPoints() {
        return points;
    }

    public boolean isIndoorRun() {
        return runObject.getKind_id() == 1L;
    }

    public boolean isRiding() {
        return runObject.getKind_id() == 3L;
    }
    public boolean isRun(){return runObject.getKind_id() == 0L;}


    public boolean isStepShare() {
        return runObject.getKind_id() == KindId.deamon.ordinal();
    }
    public boolean isFitnessShare(){return runObject.getKind_id() == KindId.fitness.ordinal();}

    /**
     * Stays true until loadPoint stores a non-null list; an empty list counts as loaded.
     */
    public boolean needLoadPoints() {
        return points == null;
    }

    public void refreshRunObject() {
        // Re-reads the row by local id and this record's kindId; if the lookup returns null, as
        // loadRecord allows for, runObject becomes null.
        runObject = mRunnerDBHelper.getLocalInfo(runObject.getLocal_id(), kindId);
    }

    public void loadPoint() {
        // Points are looked up by local id together with the record's location SDK value.
        points = mRunnerDBHelper.getGPSPoint(runObject.getLocal_id(), runObject.getLocation_sdk());
        if (points == null || points.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", AppInstance.uid());
                jsonObject.put("runner_id", runObject.getRunner_id());
                jsonObject.put("time", runObject.getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (points != null) {
            YDLog.e("loadPoint", "points : " + points.size());
        }
    }

    public long getKindId() {
        return kindId;
    }

    public static Record loadRecord(long kindId, long localId) {
        mRunnerDBHelper = RunnerDBHelperV2.getInstance();
        RunObject object = mRunnerDBHelper.getLocalInfo(localId, kindId);
        // Returns null when no stored row matches, so callers must check before use.
        return object == null ? null : new Record(kindId, object);
    }

    public void deleteRecord() {
        // Uses a fresh helper instance rather than the static field, so this works without
        // loadRecord; the in-memory object is left as it was.
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(runObject.getLocal_id(), 6L);
    }

    public static Record loadStepRecord(long time, int distance) {
        RunObject runObject = new RunObject();
        runObject.setDistance(distance);
        runObject.setTime(time);
        // Because kind_id is the deamon ordinal, isStepShare is true for this record.
        runObject.setKind_id(KindId.deamon.ordinal());
        return new Record(2L, runObject);
    }

    public static Record loadStepShareRecord(long time, int steps, float distance, int kCal/**千卡*/, String stepLevel) {
        RunObject runObject = new RunObject();
        runObject.setTime(time);
        runObject.setSteps(steps);
        // The step count is stored as the distance, so getDistance and the figures derived from it
        // see steps.
        runObject.setDistance(steps);//用步数来代替
        runObject.setkCal(kCal);
        runObject.setStepLevelName(stepLevel);
        runObject.setKind_id(KindId.deamon.ordinal());
        return new Record(2L, runObject);
    }

    public static Record buildStepRecord(long time, int steps,String strLevel){
        StepMeterConfig config = StepMeterConfig.getInstance();
        // For example, 1000 steps with a per-step length of 0.7 gives 700.0.
        float distance = steps * config.getPerStepMeter();//float距离
        int walkCalories = config.getWalkCalories(distance);//计算消耗卡路里 ，注意这里算的是kcal
        return loadStepShareRecord(time,steps,distance,walkCalories,strLevel);
    }
    public static Record buildFitnessShareRecord(long time,int costTime,int kCal){
        RunObject runObject = new RunObject();
        runObject.setKind_id(KindId.fitness.ordinal());
        runObject.setCost_time(costTime);
        runObject.setTime(time);
        runObject.setkCal(kCal);
        // Distance stays unset, so only time, cost time and calories come from the arguments;
        // isFitnessShare is true for this record.
        return new Record(5L,runObject);
    }
}
