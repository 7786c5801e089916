/*
 * Maps the fitness module's calls onto the sport app's own screens, record store and plan manager.
 * Screen calls build an Intent and go through start, which adds a new-task flag for non-Activity
 * contexts. Record queries filter the local store by kind 4 and by a day range in seconds.
 * queryUserPlan loads the plan history asynchronously, reduces it to today's entry as a
 * single-item plan and hands it to the caller's callback.
 */
package com.talsaro.yue.fitness_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.sport.run.domain.FitnessUserPlan;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.ui.event.EventHomePager;
import com.talsaro.sport.ui.fitness.ActivityDayFitnessPlanDetail;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanWeek;
import com.talsaro.sport.ui.fitness.MyFitnessManager;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.sport.ui.history.RunCalendarFragment;
import com.talsaro.yuebase.imodule.IModuleFitnessVideo;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fitness module ModuleHub builds by name. Fitness sessions are the guided trainings
 * (ActivityStartFitnessTraining) kept as kind-4 records in the local record store and as fitness
 * records, which the fitness upload (DataPushMgr.tryUpload) reports; the plan screens are the app's
 * fitness plan screens, and the user's plan comes from MyFitnessManager.
 */
public class ModuleFitnessVideo extends IModuleFitnessVideo {
    /**
     * Record kind used for every store query and for the calendar filter below.
     */
    private static final long kKindFitness = 4L;
    private static final long kDaySec = 24 * 3600L;

    @Override
    public void toActivityCourseDetail(Context context, int course_id) {
        Intent intent = new Intent(context, ActivityDayFitnessPlanDetail.class);
        // The course id travels under the same "fitness_id" extra that the plan week screen uses.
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
        // Converts seconds to milliseconds for TimeUtil and back: a dayTs at noon on some day
        // gives that day's midnight in seconds. The query then covers the 86,400 seconds from
        // there.
        long begin = TimeUtil.dayBeginningOf(dayTs * 1000) / 1000;
        return (int) RunnerDBHelperV2.getInstance().getUseTime(begin, begin + kDaySec, kKindFitness);
    }

    /**
     * The user's current plan as its day of today (is_complete 0 while that day is not done yet);
     * no plans when the plan has no day today.
     */
    @Override
    public void queryUserPlan(final IYDNetWorkCallback callback) {
        MyFitnessManager.getInstance().loadFitnessDetail(new MyFitnessManager.HistoryDetailCallback() {
            @Override
            public void onResult(NetResult ret, MyFitnessManager.HistoryDetail detail) {
                try {
                    // The network result's code and message are passed on unchanged, whether or
                    // not today's plan was found.
                    if (callback != null) callback.onYDNetWorkCallback(ret.code(), ret.msg(), todayPlan(detail), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static FitnessUserPlan todayPlan(MyFitnessManager.HistoryDetail detail) throws JSONException {
        FitnessUserPlan plan = new FitnessUserPlan();
        // Day counts are keyed by each day's start in seconds, so today's key is found the same
        // way as in getDayFitnessVideoCostTime. No entry means the plan has no day today, and an
        // empty plan is returned.
        Integer dayIndex = detail.getDayCounts().get(TimeUtil.dayBeginningOf(System.currentTimeMillis()) / 1000);
        if (dayIndex == null) return plan;
        MyFitnessManager manager = MyFitnessManager.getInstance();
        boolean done = false;
        for (MyFitnessManager.WeekPlan week : manager.getWeekPlans()) {
            for (MyFitnessManager.DayPlan day : week.getDayPlans()) {
                // Every week is scanned, and any day plan with today's index and status 3 marks
                // the day as done. A matching day in another week cannot clear the flag again.
                done |= day.getDayIndex() == dayIndex && day.getDayStatus() == 3;
            }
        }
        // Plan-wide values come from the manager's current state, while the title comes from the
        // loaded history detail.
        JSONObject item = new JSONObject().put("plan_id", manager.getFitnessId()).put("title", detail.getTitle())
                .put("day_index", dayIndex).put("complete", manager.getComplete()).put("miss", manager.getMiss())
                .put("begin_time", manager.getBeginTime()).put("end_time", manager.getEndTime())
                .put("is_complete", done ? 1 : 0);
        plan.allNewPlans(new ArrayList<>(Collections.singletonList(new FitnessUserPlan.UserPlanItem(item))));
        return plan;
    }

    @Override
    public void toFitnessHisCalendar(Context context, long startTs) {
        ActivitySportCalendar2.start(context, ActivitySportCalendar2.TYPE_FITNESS);
    }

    /**
     * The record calendar that lists fitness trainings only.
     */
    @Override
    public FragmentSportCalendarBase fragmentFitness(long startTs) {
        RunCalendarFragment fragment = new RunCalendarFragment();
        Bundle args = new Bundle();
        // The calendar shows only records of this kind and is titled with the fitness string.
        args.putLongArray(RunCalendarFragment.kKeyKinds, new long[]{kKindFitness});
        args.putInt(RunCalendarFragment.kKeySportName, R.string.fitness);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The newest fitness training of the last day that has one, or null.
     */
    @Override
    public Record getLastDayRecord() {
        List<RunObject> runs = RunnerDBHelperV2.getInstance().getLocalData(1, kKindFitness);
        if (runs == null || runs.isEmpty()) return null;
        // The first entry of the query is taken as the newest and wrapped as a kind-4 record.
        return new Record(kKindFitness, runs.get(0));
    }

    /**
     * The home pager queries the user's plan again (TabRunView2.queryFitnessPlan).
     */
    @Override
    public void tryPullData() {
        EventBus.getDefault().post(new EventHomePager(EventHomePager.RefreshType.kSyncFitnessUserPlan));
    }

    /**
     * The fitness upload (DataUploader2) reports the trainings waiting for upload.
     */
    @Override
    public void tryPushData(DataUploadListener listener) {
        UserInstance.dataPushMgr().tryUpload(listener);
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // on Android, so application or service contexts get the flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
