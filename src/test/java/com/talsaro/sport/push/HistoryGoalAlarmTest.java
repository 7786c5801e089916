/*
 * Checks the evening goal reminder from arming the alarm to the posted notification. Each test
 * resets the scheduler singleton, signs in, and seeds today's step counts or a stored run. It then
 * arms the repeating alarm, fires its PendingIntent and runs the main looper so the receiver
 * finishes. The checks cover the reminder text when steps are close to the goal, no notification
 * when they are far from it, and the case where a run stored just before midnight does not count
 * as today's.
 */
package com.talsaro.sport.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The daily goal alarm (DailyGoalAlarmScheduler, armed by the main screen) fires
 * ReceiverCheckWhetherCompleteTodayGoals at 18:xx, which posts a reminder when a goal is nearly met.
 */
public class HistoryGoalAlarmTest extends AppTestBase {

    /**
     * Clears the static field "instance" through reflection, so getInstance builds a new scheduler
     * and scheduleDailyCheck really arms an alarm in this test.
     */
    @Before
    public void freshScheduler() throws Exception {
        // The scheduler is a process singleton: earlier tests in this JVM may have armed it already.
        Field instance = DailyGoalAlarmScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Arms the daily check as the main screen does and fires the alarm's broadcast. */
    private static void fireDailyCheck() throws Exception {
        // Arms the alarm, reads it back from the shadow AlarmManager and checks its timing before
        // firing it by hand.
        DailyGoalAlarmScheduler.getInstance().scheduleDailyCheck();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The check accepts a trigger hour of either 18 or 19.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) == 18 || at.get(Calendar.HOUR_OF_DAY) == 19);
        // The alarm repeats once a day: 24 × 3600 × 1000 = 86,400,000 ms.
        assertEquals(24L * 3600 * 1000, alarm.getIntervalMs());
        // The PendingIntent is sent directly and the main looper is then idled, so the receiver
        // has run and posted anything it will post before the caller asserts.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNearlyMetStepGoalPostsTheReminder() throws Exception {
        ProfileSteps.signIn();
        // Both the step database and the displayed count are set to 3400, so whichever one the
        // receiver reads shows the same value.
        StepDBHelper.getInstance(RuntimeEnvironment.getApplication()).setToadyStep(3400);
        TodayAchievement.setTodayDisplayUserStepCount(3400);
        fireDailyCheck();
        // The reminder is looked up by tag "CompleteTodayGoals" and id 1.
        Notification shown = shadowOf(notifications()).getNotification("CompleteTodayGoals", 1);
        assertNotNull(shown);
        assertEquals("今日目标未完成", shadowOf(shown).getContentTitle().toString());
        // The expected text says 3400 steps walked and 600 still missing, so the goal the receiver
        // works with is 4000 steps.
        assertTrue(shadowOf(shown).getContentText().toString(),
                shadowOf(shown).getContentText().toString().contains("今天已走3400步，离目标还差600步"));
    }

    @Test
    public void aDayFarFromEveryGoalPostsNothing() throws Exception {
        ProfileSteps.signIn();
        // Only the displayed count is set, to 500, which is far below the goal, so no notification
        // at all may appear.
        TodayAchievement.setTodayDisplayUserStepCount(500);
        fireDailyCheck();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aRunStoredYesterdayEveningDoesNotMeetTodaysGoal() throws Exception {
        ProfileSteps.signIn();
        TodayAchievement.setTodayDisplayUserStepCount(3400);
        // The run's time is kept in seconds, which is why it is multiplied by 1000 before going
        // into Calendar.
        RunObject run = RunDbHelper.createNewSport(0L, 0);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(run.getTime() * 1000);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Midnight of the run's own day minus one second places the run at 23:59:59 the evening
        // before.
        run.setTime(midnight.getTimeInMillis() / 1000 - 1);   // 23:59:59 yesterday
        run.setDistance(5000);
        // The 5000 m run is written to the local table with status 2. The reminder must still
        // appear, so this run must not be taken as meeting today's goal.
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), 2L);
        fireDailyCheck();
        assertNotNull(shadowOf(notifications()).getNotification("CompleteTodayGoals", 1));
    }
}
