/*
 * Seeds sport records and a step day into the local databases, opens the sport calendar through
 * the main module, and reads all screen text to check which records each tab lists. synced writes
 * one record and its remote-table value. open catches the intent the module fires and builds the
 * calendar from it. shown returns the collected text of the whole window. Each test signs in
 * before seeding, and switches tabs only after the first read.
 */
package com.talsaro.sport.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.run.step.GroupRunStep;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The sport history calendars (ActivitySportCalendar2 as ModuleMain starts it): each tab lists that sport's
 * synced records of the day under the month calendar; a sport with no records shows the no-data tip.
 */
public class HistoryCalendarTest extends AppTestBase {

    /**
     * Creates a record of the given kind, sets its distance in meters and duration in seconds, and
     * writes it back under its local id. The second update sets the record's local-remote entry to
     * 2, which is the state these tests seed for every record the calendar should list.
     */
    private static void synced(long kind, int meters, int seconds) {
        RunObject run = RunDbHelper.createNewSport(kind, 0);
        run.setDistance(meters);
        run.setCost_time(seconds);
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), 2L);
    }

    /**
     * The module starts the calendar from a host activity, so one is built first. The started
     * intent is caught rather than run, and the calendar is built from that intent so it receives
     * whatever extras the module set, such as the requested tab type.
     */
    private static ActivitySportCalendar2 open(int type) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ModuleHub.moduleMain().toSportCalendar(host, type);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(ActivitySportCalendar2.class, intent).setup().get();
    }

    /**
     * until gets a condition that already holds, so the call only lets the screen settle; the
     * decor view's text is read after it returns.
     */
    private static String shown(ActivitySportCalendar2 screen) throws Exception {
        ProfileSteps.until(() -> true);
        return ProfileSteps.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void eachTabListsItsSportOfToday() throws Exception {
        ProfileSteps.signIn();
        // 5230 m shows as "5.23" and 1830 s as 00:30:30 (30 min × 60 + 30 s).
        synced(0L, 5230, 1830);
        // A ride: 12400 m shows as "12.40" and 2400 s as 00:40:00.
        synced(3L, 12400, 2400);
        synced(4L, 1500, 900);                                // a fitness training
        GroupRunStep yesterday = new GroupRunStep();          // the step calendar ends with yesterday
        // The day's start in milliseconds is divided by 1000 to get seconds, and 24 × 3600 = 86400
        // s is taken off, giving the start of yesterday.
        yesterday.setTime(TimeUtil.dayBeginningOf(System.currentTimeMillis()) / 1000 - 24 * 3600);
        yesterday.setStep(6400);
        yesterday.setDistance(3200);
        yesterday.setCaloric(192);
        StepDBHelper.getInstance(RuntimeEnvironment.getApplication()).updateStepData(yesterday);

        ActivitySportCalendar2 screen = open(ActivitySportCalendar2.TYPE_RUN);
        String runs = shown(screen);
        assertTrue(runs, runs.contains("5.23") && runs.contains("00:30:30"));
        // The ride of the same day must stay off the run tab.
        assertTrue(runs, !runs.contains("12.40"));

        // The tab buttons share one RadioGroup, reached through the run button's parent; checking
        // another button there switches the listed sport.
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.ck_sport_run).getParent();
        tabs.check(R.id.ck_sport_riding);
        String rides = shown(screen);
        assertTrue(rides, rides.contains("12.40") && rides.contains("00:40:00"));

        tabs.check(R.id.ck_sport_fitness);
        String fitness = shown(screen);
        assertTrue(fitness, fitness.contains("1.50") && fitness.contains("00:15:00"));
        assertTrue(fitness, !fitness.contains("5.23") && !fitness.contains("12.40"));

        tabs.check(R.id.ck_sport_step);
        String steps = shown(screen);
        // 6400 steps, 3200 m shown as "3.20", and 192 calories from yesterday's step row.
        assertTrue(steps, steps.contains("6400") && steps.contains("3.20") && steps.contains("192"));
    }

    @Test
    public void aSportWithNoRecordsShowsTheTip() throws Exception {
        ProfileSteps.signIn();
        synced(3L, 12400, 2400);                        // a ride and a run, no fitness training
        synced(0L, 5230, 1830);
        ActivitySportCalendar2 screen = open(ActivitySportCalendar2.TYPE_FITNESS);
        String fitness = shown(screen);
        // The fitness tab's no-data tip, shown while records of other sports exist.
        assertTrue(fitness, fitness.contains("还没有健身记录"));
        assertTrue(fitness, !fitness.contains("12.40") && !fitness.contains("5.23"));
    }
}
