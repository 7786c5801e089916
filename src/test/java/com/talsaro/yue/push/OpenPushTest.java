/*
 * Checks three app-wide behaviours against Robolectric's shadows. After the application's start,
 * the test polls the scheduled alarms until an alarm whose intent action is the daily-goal
 * receiver's appears. It then builds the push jump screen from the module's jump intent with a
 * JSON payload and checks which activity it starts, or that it starts none when the payload is
 * malformed. A separate test starts the alarm service and looks for an alarm aimed at the wake-up
 * service class. It then asks the app market module for a detail page and checks the toast text.
 */
package com.talsaro.yue.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.AlarmService;
import com.talsaro.sport.controller.deamon.ServiceWakeMainProcess;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The app's start inits the push module (the daily goal check alarm); a notification's
 * jump intent opens the screen its payload names; the alarm service arms the wake-up alarm; the
 * app market module answers that recommendations are unavailable.
 */
public class OpenPushTest extends AppTestBase {

    /**
     * Alarms are matched by intent action when there is one, and otherwise by the explicit
     * component's class name, so a single string names either kind.
     */
    private static String alarmTarget(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent saved = shadowOf(alarm.operation).getSavedIntent();
        return saved.getAction() != null ? saved.getAction() : saved.getComponent().getClassName();
    }

    private static boolean hasAlarm(String target) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Looks at every alarm scheduled through the shadow alarm manager; ordering and trigger
        // times are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (target.equals(alarmTarget(alarm))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInitsPushAndANotificationTapOpensItsScreen() throws Exception {
        // The alarm is set by the app's start on another thread, so the test polls for up to 10
        // seconds.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasAlarm("com.talsaro.sport.push.sportunchievementreceiver");
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        // A native notification payload with native_cmd 121, which the test expects to open the
        // fitness plan type screen.
        Intent tap = ModuleHub.modulePush().jumpActivityIntent(app)
                .putExtra(ActivityPushJump.kKeyJson, "{\"notify_type\":\"native_notify\",\"param\":\"\",\"native_cmd\":121}");
        ActivityPushJump jump = Robolectric.buildActivity(ActivityPushJump.class, tap).create().get();
        // The jump screen closes itself in onCreate, whether or not it opens anything.
        assertTrue(jump.isFinishing());
        Intent opened = shadowOf(jump).getNextStartedActivity();
        // The start may go through the activity or through the application context, so both queues
        // are checked.
        if (opened == null) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ActivityFitnessPlanType.class.getName(), opened.getComponent().getClassName());

        // a tap whose payload is not JSON only closes
        ActivityPushJump bad = Robolectric.buildActivity(ActivityPushJump.class,
                ModuleHub.modulePush().jumpActivityIntent(app).putExtra(ActivityPushJump.kKeyJson, "{oops")).create().get();
        // The malformed payload still makes the screen finish.
        assertTrue(bad.isFinishing());
        assertNull(shadowOf(bad).getNextStartedActivity());
        // Both queues are empty here because the first part of the test already took its started
        // activity off one of them.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmServiceArmsTheWakeUpAndStopsAndAppMarketSaysUnavailable() {
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
        // Delivers a start with flags 0 and start id 1.
        service.startCommand(0, 1);
        assertTrue(hasAlarm(ServiceWakeMainProcess.class.getName()));
        // The service arms the alarm and then stops itself within that single start command.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        Application app = RuntimeEnvironment.getApplication();
        ModuleHub.moduleAppMarket().gotoAppMarketDetailActivity(app, 12);
        // Compares the toast with the string resource, so the check holds whatever text the
        // resource has.
        assertEquals(app.getString(R.string.app_market_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
