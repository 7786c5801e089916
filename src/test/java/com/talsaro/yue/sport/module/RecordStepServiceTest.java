/*
 * Drives a step counter sensor shadow through a StepService. The sensor is registered before the
 * service is created so the service can find it. Each chip() call sends one cumulative reading and
 * idles the main looper, so the service converts it into today's steps and broadcasts the count,
 * which a receiver collects. The first test binds the main screen to the service, follows the
 * count to the home page, then exits with a double back press while System.exit is refused and
 * checks the daemon store. The second test covers a counter restart and stopping through tryStop.
 */
package com.talsaro.yue.sport.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.main.TabRunView;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.run.deamon.db.DeamonFootDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Walking steps from the step counter chip are counted by the step service the main screen
 * binds (IServiceAutoStepInterface), stored in the daemon and day step stores, broadcast live and
 * shown on the home step page.
 */
public class RecordStepServiceTest extends AppTestBase {
    /**
     * Each test fills these fields again in setUp.
     */
    private Application app;
    private SensorManager sm;
    private Sensor counter;
    private ServiceController<StepService> controller;
    /**
     * Every today-count broadcast in arrival order, with -1 when the extra is missing; tests read
     * the last entry.
     */
    private final List<Integer> broadcast = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the daemon step store is a process singleton: each test starts as a fresh process would
        ReflectionHelpers.setStaticField(DeamonFootDBHelper.class, "dbHelper", null);
        // Logs in as the device account, so steps belong to a signed-in user.
        ProfileSteps.signIn();
        sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor must exist before the service is created, since creation is when it can look
        // the counter up.
        shadowOf(sm).addSensor(counter);
        // Registered before the service is created, so no broadcast is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getIntExtra(IStepService.kKeyTodayStepCount, -1));
            }
        }, new IntentFilter(IStepService.kActionDayStepCountChanged));
        // Created but not bound; each test binds it in its own way.
        controller = Robolectric.buildService(StepService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * The event carries the current nanoTime as its timestamp. Idling the main looper afterwards
     * runs the service's handling and the broadcast before the test checks anything.
     */
    private void chip(float value) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(new float[]{value}).setTimestamp(System.nanoTime()).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundStepsReachTodayTheBroadcastAndTheHomePage() throws Exception {
        Class<?> serviceClass = ModuleHub.moduleSport().getStepService();
        // Binds to the class the sport module reports, so the main screen's bind receives this
        // test's service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass),
                controller.get().onBind(new Intent(app, serviceClass)));
        ActivityController<TabSlimActivity> screen = Robolectric.buildActivity(TabSlimActivity.class).setup();
        TabSlimActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        // With 20000 as the base, 20100 gives 100 steps and 20350 gives 350.
        chip(20000);             // the chip counts since boot: the first value is the base
        chip(20100);
        chip(20350);

        // Only the latest broadcast is checked, since earlier ones carry partial counts.
        assertEquals(Integer.valueOf(350), broadcast.get(broadcast.size() - 1));
        assertEquals(350, TodayAchievement.getTodayDisplayUserStepCount());

        TabRunView page = null;
        // Keeps the last TabRunView among the fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRunView) page = (TabRunView) f;
        }
        assertNotNull(page);
        final TextView shown = (TextView) page.getView().findViewById(R.id.run_distance);
        // The page may update later, so the test polls for up to 15 seconds.
        ProfileSteps.until(() -> "350".equals(shown.getText().toString()));

        // a double back exits: the steps of the unfinished section are stored before the process ends,
        // even though a phone destroys the finished screen before the exit's delay runs
        chip(20390);
        // With this off, unbinding does not call onServiceDisconnected on the screen.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as on a phone: unbinding tells the screen nothing
        main.onBackPressed();
        main.onBackPressed();
        // The screen is destroyed before the exit's delayed task has run.
        screen.pause().stop().destroy();
        // Advancing the clock one second runs the delayed exit; the refused System.exit proves
        // that it ran.
        exitRefused(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        // The day's stored total includes the last 40 steps.
        assertEquals(390, DeamonFootDBHelper.getInstance().getDaySteps(TimeUtil.dayBeginningOf(System.currentTimeMillis())));
    }

    /** Runs the step with System.exit refused, so that the test's JVM outlives the app's exit. */
    private static void exitRefused(Runnable step) {
        // Kept so that the JVM's previous manager is put back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the app's System.exit into an exception that unwinds out of the step.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // fail throws an AssertionError, which the catch below does not swallow, so a missing
            // exit fails the test.
            fail("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored even when the step fails, so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void aRestartedChipIsCountedFromZeroAndStopEndsCounting() throws Exception {
        // Calling onBind directly starts counting without any screen.
        controller.get().onBind(new Intent(app, StepService.class));   // bound: counting
        chip(500);
        chip(560);
        // 560 - 500 = 60 steps. 20 is lower than the last reading, so it is treated as 20 new
        // steps: 60 + 20 = 80.
        chip(20);                // the chip restarted (reboot): its value is the new steps
        assertEquals(Integer.valueOf(80), broadcast.get(broadcast.size() - 1));

        // tryStop sends a start request to the service, which the next line takes from the
        // application's started services.
        ModuleHub.moduleSport().iStepService().tryStop(app);
        Intent stop = shadowOf(app).getNextStartedService();
        // Delivers that stop request to the service under test.
        controller.withIntent(stop).startCommand(0, 1);
        chip(100);
        // The reading after the stop produces no new broadcast, so the last one is still 80.
        assertEquals(Integer.valueOf(80), broadcast.get(broadcast.size() - 1));
        // The 80 steps counted before the stop are what the day store holds.
        assertEquals(80, DeamonFootDBHelper.getInstance().getDaySteps(TimeUtil.dayBeginningOf(System.currentTimeMillis())));
    }
}
