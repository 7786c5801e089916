package com.talsaro.yue.fitness_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.ui.fitness.ActivityDayFitnessPlanDetail;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanWeek;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.sport.ui.history.RunCalendarFragment;
import com.talsaro.yuebase.imodule.IModuleFitnessVideo;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;

import java.util.List;

/**
 * The fitness module ModuleHub builds by name. Fitness sessions are the guided trainings
 * (ActivityStartFitnessTraining) kept as kind-4 records in the local record store, uploaded with
 * the other records; the plan screens are the app's fitness plan screens. No video course service
 * is present: nothing is pulled, and the user's plan query answers that it is unavailable.
 */
public class ModuleFitnessVideo extends IModuleFitnessVideo {
    private static final long kKindFitness = 4L;
    private static final long kDaySec = 24 * 3600L;

    @Override
    public void toActivityCourseDetail(Context context, int course_id) {
        Intent intent = new Intent(context, ActivityDayFitnessPlanDetail.class);
        intent.putExtra("fitness_id", course_id);
        start(context, intent);
    }

    @Override
    public void toActivityMyFitnessCourse(Context context) {
        start(context, new Intent(context, ActivityFitnessPlanType.class));
    }

    /**
     * The week of the plan; dayIndex is the user's plan id the callers pass.
     */
    @Override
    public void toActivityFitnessPlanDetail(Context context, int planId, int dayIndex, String desc) {
        Intent intent = new Intent(context, ActivityFitnessPlanWeek.class);
        intent.putExtra("fitness_id", planId);
        intent.putExtra("user_plan_id", dayIndex);
        start(context, intent);
    }

    /**
     * Seconds of fitness training recorded on the day that holds dayTs (seconds).
     */
    @Override
    public int getDayFitnessVideoCostTime(long dayTs) {
        long begin = com.talsaro.common.utils.TimeUtil.dayBeginningOf(dayTs * 1000) / 1000;
        return (int) RunnerDBHelperV2.getInstance().getUseTime(begin, begin + kDaySec, kKindFitness);
    }

    @Override
    public void queryUserPlan(IYDNetWorkCallback callback) {
        if (callback != null) callback.onYDNetWorkCallback(-1, "fitness video service unavailable", null, null);
    }

    @Override
    public void toFitnessHisCalendar(Context context, long startTs) {
        ActivitySportCalendar2.start(context, ActivitySportCalendar2.TYPE_FITNESS);
    }

    /**
     * The record calendar that lists fitness trainings (with the runs).
     */
    @Override
    public FragmentSportCalendarBase fragmentFitness(long startTs) {
        return new RunCalendarFragment();
    }

    /**
     * The newest fitness training of the last day that has one, or null.
     */
    @Override
    public Record getLastDayRecord() {
        List<RunObject> runs = RunnerDBHelperV2.getInstance().getLocalData(1, kKindFitness);
        if (runs == null || runs.isEmpty()) return null;
        return new Record(kKindFitness, runs.get(0));
    }

    @Override
    public void tryPullData() {
    }

    /**
     * Trainings are kind-4 records: the record push (DataPushMgr) uploads them.
     */
    @Override
    public void tryPushData(DataUploadListener listener) {
        if (listener != null) listener.onUploadSuccess();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
