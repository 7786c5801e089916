package com.talsaro.sport.ui.fitness;

import static com.talsaro.sport.ui.fitness.FitnessPlanTest.await;
import static com.talsaro.sport.ui.fitness.FitnessPlanTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * A day's guided training, opened from the day page the "fitness_detail" push opens: the
 * countdown, the timed segments fed by location fixes through the main sport service, pause and
 * stop, and the fitness record left behind.
 */
public class FitnessTrainingTest extends AppTestBase {
    private Application app;
    private LocationManager lm;
    private ActivityController<ActivityStartFitnessTraining> training;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProfileSteps.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void fix(int north) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9 + north * 0.001);
        l.setLongitude(116.4);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The training screen as the day page's Start button opens it, for a day of today. */
    private ActivityStartFitnessTraining openTraining(int fitnessId, int dayIndex) throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushActivityLauncher.openActivityFromJson(host, "{\"activity\":\"fitness_detail\",\"param\":[{\"fitness_id\":"
                + fitnessId + ",\"day_index\":" + dayIndex + ",\"current_day_time\":" + today.getTimeInMillis() / 1000 + "}]}");
        Intent dayIntent = shadowOf(host).getNextStartedActivity();
        ActivityDayFitnessPlanDetail day = Robolectric.buildActivity(ActivityDayFitnessPlanDetail.class, dayIntent).setup().get();
        await(() -> text(day, R.id.btn_start_exercise).length() > 0);
        assertEquals(day.getString(R.string.activitydayfitnessplandetail_start_exercise), text(day, R.id.btn_start_exercise));
        assertTrue(day.findViewById(R.id.btn_start_exercise).isEnabled());
        day.findViewById(R.id.btn_start_exercise).performClick();
        Intent trainingIntent = shadowOf(day).getNextStartedActivity();
        assertEquals(ActivityStartFitnessTraining.class.getName(), trainingIntent.getComponent().getClassName());
        training = Robolectric.buildActivity(ActivityStartFitnessTraining.class, trainingIntent);
        return training.setup().get();
    }

    private static FitnessRecord onlyRecord(long status) {
        List<FitnessRecord> records = FitnessDbHelper.getInstance().queryByStatus(status);
        assertEquals(1, records.size());
        return records.get(0);
    }

    @Test
    public void timedWalkCountsDownPausesAndIsSavedWhenDone() throws Exception {
        ActivityStartFitnessTraining screen = openTraining(2, 1);      // one segment: walk 30 minutes

        // the countdown dialog, then the run starts and a record is kept
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof CountDownDialog);
        assertTrue(countdown.isShowing());
        seconds(7);
        assertTrue(!countdown.isShowing());
        assertTrue(screen.serviceBound);
        FitnessRecord started = onlyRecord(4L);
        assertEquals(2, started.fitnessId);
        assertEquals(1, started.dayIndex);

        // the segment counts down with its kind shown; fixes move the distance
        fix(0);
        seconds(10);
        fix(1);
        seconds(10);
        fix(2);
        assertEquals(screen.getString(R.string.walk), text(screen, R.id.training_txt));
        String left = text(screen, R.id.training_time);
        assertTrue(left, left.startsWith("29:"));
        assertEquals("00.23", text(screen, R.id.sport_distance));
        assertEquals("1'28''", text(screen, R.id.sport_speed));     // 227 m in the 20 s run so far

        // the notification's pause turns to the stop page and holds the clock
        Intent pause = new Intent(app, ActivityStartFitnessTraining.class)
                .putExtra(ActivityStartFitnessTraining.OPERATE_EXTRA, ActivityStartFitnessTraining.OPERATE_PAUSE);
        screen.onNewIntent(pause);
        seconds(60);
        assertEquals(0, screen.pagerLayout.getViewPager().getCurrentItem());
        assertTrue(texts((View) screen.findViewById(R.id.tarining_stop).getParent())
                .startsWith(screen.getString(R.string.training_pause_text)));   // the paused page says 已暂停
        assertEquals(left.substring(0, 2), text(screen, R.id.training_time).substring(0, 2));
        screen.findViewById(R.id.tarining_restart).performClick();
        assertEquals(1, screen.pagerLayout.getViewPager().getCurrentItem());

        // the whole segment: congratulations, then stop saves the training as done
        seconds(1840);
        assertEquals(screen.getString(R.string.congratulate), text(screen, R.id.training_time));
        screen.findViewById(R.id.tarining_stop).performClick();
        assertTrue(screen.isFinishing());
        FitnessRecord done = FitnessDbHelper.getInstance().queryByStatus(3L).isEmpty()
                ? onlyRecord(2L) : onlyRecord(3L);
        assertEquals(1800, done.costTime, 5);
        assertEquals(230, done.distance, 10);
    }

    @Test
    public void stoppingBeforeTheEndDiscardsTheTraining() throws Exception {
        ActivityStartFitnessTraining screen = openTraining(1, 1);
        seconds(7);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(screen.phoneCalling);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        fix(0);
        seconds(30);
        Intent stop = new Intent(app, ActivityStartFitnessTraining.class)
                .putExtra(ActivityStartFitnessTraining.OPERATE_EXTRA, ActivityStartFitnessTraining.OPERATE_STOP);
        screen.onNewIntent(stop);
        assertTrue(screen.isFinishing());
        assertEquals(6L, onlyRecord(6L).status);
        assertTrue(FitnessDbHelper.getInstance().queryByStatus(3L).isEmpty());
        assertTrue(texts(screen.getWindow().getDecorView()).length() > 0);
        // the closed screen no longer hears calls
        training.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(!screen.phoneCalling);
    }
}
