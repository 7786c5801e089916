/*
 * Records sports through the real screens. startFromHomePage sets up the main screen, turns its
 * pager to a sport page and clicks a start button. It then builds the ActivitySportRun the click
 * asked for, which creates a status 4 record. fix() moves a simulated GPS position north in steps
 * of kStep, and seconds() advances the main looper clock. Finishing stores the record as status 3,
 * or as status 6 when it is too short. The tests read results back through RunnerDBHelperV2, the
 * screen's text views, the review screen and the requests the server received for this user.
 */
package com.talsaro.yue.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.main.HomeBaseTabFragment;
import com.talsaro.sport.main.RideTabFragment;
import com.talsaro.sport.main.RunTabFragment;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yue.record_review.ActivityRecordReview;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.ServerRequest;

/**
 * A sport started from the home page is recorded by the main sport service (RejoiceService)
 * from location fixes (outdoor run, ride), paused, resumed and finished into a status-3 record
 * that is shown in its review and pushed to the server.
 */
public class RecordRunTest extends AppTestBase {
    /**
     * fix(n) reports kLat + n * kStep, so each step north adds about 113 m: 0 to 2 is about 227 m
     * and shows as 0.23 km.
     */
    private static final double kLat = 39.9, kLon = 116.4, kStep = 0.001; // 0.001° latitude: 113 m as the app measures

    /**
     * Set again for every test in setUp.
     */
    private Application app;
    private LocationManager lm;
    private int uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Signs in a fresh phone account; its uid is how pushed() picks out this user's uploads.
        uid = ProfileSteps.signIn();
        // Fine and coarse location are granted and GPS is enabled, so the sport screen may receive
        // location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void fix(int north) {
        // The reading has 5 m accuracy and carries the current wall-clock and elapsed-realtime
        // values.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(kLat + north * kStep);
        l.setLongitude(kLon);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Idling delivers the posted location callbacks before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int s) {
        // Moves Robolectric's clock forward and runs every task that falls due, including the
        // screen's timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private static String text(ActivitySportRun screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the home page's start button of a sport page and opens the sport screen it asks for. */
    private ActivitySportRun startFromHomePage(int page, Class<? extends HomeBaseTabFragment> pageClass, int button) {
        // Each call builds a new main screen, so pages from an earlier call are not reused.
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.run_view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        HomeBaseTabFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of the requested page class.
            if (pageClass.isInstance(f)) fragment = (HomeBaseTabFragment) f;
        }
        assertNotNull(fragment);
        // A click can start other activities too, so the loop below drops started intents until it
        // finds ActivitySportRun.
        fragment.getView().findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !ActivitySportRun.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Fails when the click started no sport screen.
        assertNotNull(intent);
        // setup takes the screen through create, start and resume.
        ActivitySportRun screen = Robolectric.buildActivity(ActivitySportRun.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The one record of this kind, in the given data status (4 recording, 3 finished, 6 discarded). */
    private static RunObject onlyRecord(long status, long kind) {
        // Exactly one record must match the status and kind, so a leftover or duplicate record
        // fails the test.
        List<RunObject> runs = RunnerDBHelperV2.getInstance().getLocalDataByStatus(status, kind);
        assertEquals(1, runs.size());
        return runs.get(0);
    }

    @Test
    public void outdoorRunWithPauseIsStoredShownAndPushed() throws Exception {
        // Page 1 is the run page; its right button starts an outdoor run, kind 0.
        ActivitySportRun screen = startFromHomePage(1, RunTabFragment.class, R.id.tab_run_right_btn);
        assertEquals("户外跑步", text(screen, R.id.sport_run_title));
        // Opening the screen already creates the record in status 4.
        onlyRecord(4L, 0L);

        fix(0);
        seconds(30);
        fix(1);
        seconds(30);
        fix(2);
        assertEquals("GPS信号良好", text(screen, R.id.sport_run_gps));
        // Two steps north make about 226 m, which shows as 0.23 km.
        assertEquals("0.23 公里", text(screen, R.id.sport_run_distance));
        // Sixty seconds have passed; the pattern allows 56 to 62 seconds around it.
        assertTrue(text(screen, R.id.sport_run_time).matches("00:00:5[6-9]|00:01:0[0-2]"));

        screen.findViewById(R.id.sport_run_pause).performClick();
        assertEquals("已暂停", text(screen, R.id.sport_run_state));
        seconds(60);
        // The 60 s paused and the 2 s before resume are not counted, and neither is the move to
        // step 5.
        fix(5);                                    // moved while paused: not counted
        seconds(2);
        screen.findViewById(R.id.sport_run_resume).performClick();
        // Because a new segment starts here, the distance from step 2 to 6 is not counted.
        fix(6);                                    // first fix after resume starts a new segment
        seconds(30);
        fix(7);
        // Step 6 to 7 adds about 113 m: 226 + 113 = 339 m, which shows as 0.34 km.
        assertEquals("0.34 公里", text(screen, R.id.sport_run_distance));
        // Counted time is 60 s before the pause plus 30 s after it, 90 s, and the pattern allows
        // 86 to 92 seconds.
        assertTrue(text(screen, R.id.sport_run_time).matches("00:01:(2[6-9]|3[0-2])"));

        screen.findViewById(R.id.sport_run_finish).performClick();
        assertEquals("运动已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The finished record is now status 3, and none is left in status 4.
        RunObject run = onlyRecord(3L, 0L);
        assertEquals(340, run.getDistance(), 3);
        assertEquals(90, run.getCost_time(), 2);

        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityRecordReview.class.getName(), review.getComponent().getClassName());
        ActivityRecordReview reviewScreen = Robolectric.buildActivity(ActivityRecordReview.class, review).setup().get();
        assertEquals("0.34 公里", ((TextView) reviewScreen.findViewById(R.id.review_distance)).getText().toString());
        // The review shows the stored cost time as minutes and seconds: 90 s gives "00:01:30". The
        // pattern only covers cost times between 60 and 119 seconds.
        assertEquals(String.format("00:01:%02d", run.getCost_time() - 60),
                ((TextView) reviewScreen.findViewById(R.id.review_time)).getText().toString());

        // The upload arrives from another thread, so the test waits for it.
        ProfileSteps.until(() -> pushed(0) != null);
        assertEquals(340, Double.parseDouble(pushed(0).param("distance")), 3);
    }

    /**
     * Returns the last report_runner_info request for this user and kind, or null when there is
     * none.
     */
    private ServerRequest pushed(int kind) {
        ServerRequest last = null;
        for (ServerRequest r : server.received()) {
            if ("/sport/report_runner_info".equals(r.path) && String.valueOf(uid).equals(r.param("user_id"))
                    && String.valueOf(kind).equals(r.param("kind_id"))) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void rideFromTheRidePageIsStoredAsARide() throws Exception {
        // Page 2 is the ride page; its right button starts a ride, stored as kind 3.
        ActivitySportRun screen = startFromHomePage(2, RideTabFragment.class, R.id.tab_run_right_btn);
        assertEquals("骑行", text(screen, R.id.sport_run_title));
        fix(0);
        seconds(20);
        fix(3);
        seconds(20);
        // Two jumps of three steps each: 2 × 3 × 113 m, about 680 m, over 40 s.
        fix(6);
        screen.findViewById(R.id.sport_run_finish).performClick();
        RunObject ride = onlyRecord(3L, 3L);
        assertEquals(680, ride.getDistance(), 3);
        assertEquals(40, ride.getCost_time(), 2);
    }

    @Test
    public void indoorRunCountsStepsWithoutGps() throws Exception {
        // The step counter must exist before the sport screen starts, so the indoor run can find
        // it.
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counterSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(counterSensor);
        // The run page's left button starts an indoor run, kind 1, without GPS.
        ActivitySportRun screen = startFromHomePage(1, RunTabFragment.class, R.id.tab_run_left_btn);
        assertEquals("室内跑步", text(screen, R.id.sport_run_title));
        // An indoor run shows no GPS status text.
        assertEquals("", text(screen, R.id.sport_run_gps));
        // With 5000 as the base, the readings give 120 steps. The three 30-second waits make 90 s.
        for (int counter : new int[]{5000, 5060, 5120}) {        // the chip counts since boot
            SensorEvent e = SensorEventBuilder.newBuilder().setSensor(counterSensor)
                    .setValues(new float[]{counter}).setTimestamp(System.nanoTime()).build();
            shadowOf(sm).sendSensorEventToListeners(e);
            seconds(30);
                    }
        // Distance is the step count times the configured metres per step, whatever that setting
        // is.
        float meters = 120 * StepMeterConfig.getInstance().getPerStepMeter();
        // Formatting with Locale.US gives a dot as the decimal separator, as the screen shows.
        assertEquals(String.format(java.util.Locale.US, "%.2f 公里", meters / 1000),
                text(screen, R.id.sport_run_distance));
        screen.findViewById(R.id.sport_run_finish).performClick();
        RunObject run = onlyRecord(3L, 1L);
        assertEquals(meters, run.getDistance(), 1);
        assertEquals(90, run.getCost_time(), 2);
        // Points are looked up with the record's local id and 1, which is the indoor run's kind;
        // the assertion accepts null as well as an empty list.
        List<?> points = RunnerDBHelperV2.getInstance().getGPSPoint(run.getLocal_id(), 1);
        assertTrue(points == null || points.isEmpty());
    }

    @Test
    public void runShorterThan40MetresIsDiscarded() throws Exception {
        ActivitySportRun screen = startFromHomePage(1, RunTabFragment.class, R.id.tab_run_right_btn);
        // The last upload before this run, so the test can check that no new one follows.
        ServerRequest before = pushed(0);
        // A single location gives no distance, well under the 40 m minimum.
        fix(0);
        seconds(10);
        screen.findViewById(R.id.sport_run_finish).performClick();
        assertEquals("距离太短，本次运动不保存", ShadowToast.getTextOfLatestToast());
        // A discarded run is kept as status 6, not deleted.
        onlyRecord(6L, 0L);
        // Real time, during which any late upload would reach the server.
        Thread.sleep(300);
        assertEquals(before, pushed(0));
    }

    /** The service dies mid-run; the sport screen the app opens on restart resumes the same record. */
    @Test
    public void unfinishedRunIsResumedAfterACrash() throws Exception {
        ActivitySportRun screen = startFromHomePage(1, RunTabFragment.class, R.id.tab_run_right_btn);
        fix(0);
        seconds(30);
        // 0 to 2 is about 227 m, and 35 s pass before the crash.
        fix(2);
        seconds(5);
        // Destroying the service while the record is still status 4 is how the test makes the run
        // process die.
        mainService.destroy();                       // the run process dies
        // The record survives in status 4 with the distance recorded so far.
        RunObject left = onlyRecord(4L, 0L);
        assertEquals(227, left.getDistance(), 3);

        // restart: what WelcomeActivity_.openMainScreen opens when lastRunObject has a run
        assertEquals(left.getLocal_id(), RunDbHelper.lastRunObject().getLocal_id());
        // A new main service is created and answers binds, because the old one was destroyed; the
        // @After hook destroys this new one.
        mainServiceAnswersBinds();
        screen = Robolectric.buildActivity(ActivitySportRun.class,
                ModuleHub.moduleSport().runActivityIntent(app, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已恢复上次未完成的运动", text(screen, R.id.sport_run_state));
        assertEquals("0.23 公里", text(screen, R.id.sport_run_distance));

        // Step 2 to 3 falls across the crash gap and is not counted. Step 3 to 4 adds about 113 m:
        // 227 + 113 = 340 m.
        fix(3);                                      // first fix after the gap starts a new segment
        seconds(20);
        fix(4);
        screen.findViewById(R.id.sport_run_finish).performClick();
        RunObject run = onlyRecord(3L, 0L);
        assertEquals(left.getLocal_id(), run.getLocal_id());
        assertEquals(340, run.getDistance(), 3);
        // Counted time is 35 s before the crash plus 20 s after it, 55 s.
        assertEquals(55, run.getCost_time(), 2);
    }

    /** An unfinished run that ended over an hour ago is not offered: over 40 m it is kept, else dropped. */
    @Test
    public void oldUnfinishedRunsAreClosedInsteadOfOffered() {
        // Record times are in seconds, so this is the current second minus 7200.
        long twoHoursAgo = System.currentTimeMillis() / 1000 - 2 * 3600;
        // The long run is created with 0L and ends up as kind 0; the short one is created with 3L
        // and is found as kind 3.
        RunObject longRun = RunDbHelper.createNewSport(0L, 0);
        longRun.setTime(twoHoursAgo);
        longRun.setDistance(500);
        longRun.setCost_time(180);
        // The setters change only the object, so it is written to the table to take effect.
        RunnerDBHelperV2.getInstance().updateLocalTable(longRun.getLocal_id(), longRun);
        RunObject shortRun = RunDbHelper.createNewSport(3L, 0);
        shortRun.setTime(twoHoursAgo);
        shortRun.setDistance(30);
        RunnerDBHelperV2.getInstance().updateLocalTable(shortRun.getLocal_id(), shortRun);

        // With both runs over an hour old, nothing is offered. The 500 m run is kept as status 3
        // and the 30 m run is discarded as status 6.
        assertEquals(null, RunDbHelper.lastRunObject());
        assertEquals(longRun.getLocal_id(), onlyRecord(3L, 0L).getLocal_id());
        assertEquals(shortRun.getLocal_id(), onlyRecord(6L, 3L).getLocal_id());
    }
}
