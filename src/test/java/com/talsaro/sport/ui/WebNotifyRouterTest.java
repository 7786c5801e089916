/*
 * Calls NotifyRouter, PushActivityLauncher and the daily-goal reminder's notification from a bare
 * host activity, then reads from the Robolectric shadows which screen each would start. Each route
 * is followed by exactly one read of the started-activity queue. So every call must start exactly
 * one activity, or the checks that follow see the wrong intent. Tables cover the numeric commands
 * and push payloads, along with the fallbacks for an unknown command, an unknown push activity and
 * unreadable input.
 */
package com.talsaro.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.person.ActivitySetting;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.sport.push.ReceiverCheckWhetherCompleteTodayGoals;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.run.NewWeekHealthActivity;
import com.talsaro.sport.ui.fitness.ActivityDayFitnessPlanDetail;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yue.push.ActivityPushJump;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Notification taps, numeric commands and push payloads each open their screen. */
public class WebNotifyRouterTest extends AppTestBase {

    /**
     * Takes the host's next started intent and falls back to the application's, covering screens
     * started from either context. Returns null when neither started anything.
     */
    private static String next(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void commandsOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Pairs of command number and expected screen, checked in order.
        Object[][] routes = {
                {104, SearchUserActivity.class}, {105, ActivitySetting.class}, {108, ActivityMedal.class},
                {114, NewWeekHealthActivity.class}, {121, ActivityFitnessPlanType.class},
                {131, LoginActivity.class},            // not signed in: sign in first
                {143, TabSlimActivity.class},
        };
        for (Object[] route : routes) {
            // The URL is null for every table entry, so each of these resolves by its number
            // alone.
            NotifyRouter.routeNativeAction(host, (Integer) route[0], null);
            assertEquals("command " + route[0], ((Class<?>) route[1]).getName(), next(host));
        }
        // an unknown command with an address opens it as a web page
        NotifyRouter.routeNativeAction(host, 999, "https://d.fitapp.example/event?id=3");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivityDetail_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://d.fitapp.example/event?id=3", web.getStringExtra(WebActivityDetail_.EXTRA_OPEN_URL));
    }

    @Test
    public void notificationTypesAndPushPayloadsOpenTheirScreens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A system notification with an address opens the web page, and the URL is read back under
        // the literal open_url key.
        NotifyRouter.routeNotify(host, "system_notify", "", "https://d.fitapp.example/notice", 0);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("https://d.fitapp.example/notice", web.getStringExtra("open_url"));
        // A native notification carries its command as the last argument, and 121 lands on the
        // same screen as command 121 above.
        NotifyRouter.routeNotify(host, "native_notify", "", null, 121);
        assertEquals(ActivityFitnessPlanType.class.getName(), next(host));
        // a tap on the app's own daily-goal reminder opens the main screen on the tab it names
        ProfileSteps.signIn();
        // Sets today's step count and then runs the reminder receiver directly. The receiver posts
        // the notification tagged CompleteTodayGoals with id 1, which the next lines look up.
        TodayAchievement.setTodayDisplayUserStepCount(3400);
        new ReceiverCheckWhetherCompleteTodayGoals().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification("CompleteTodayGoals", 1);
        // Only create is run on the jump screen, using the intent saved in the reminder's
        // PendingIntent, as a tap would deliver it. The main screen is started from the
        // application context, and the -1 default makes a missing curentPage extra fail.
        Robolectric.buildActivity(ActivityPushJump.class, shadowOf(reminder.contentIntent).getSavedIntent()).create();
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabSlimActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(TabSlimActivity.PAGE_MSG, tab.getIntExtra("curentPage", -1));

        String[][] pushes = {
                {"fitness_detail", ActivityDayFitnessPlanDetail.class.getName()},
                {"fitness_type", ActivityFitnessPlanType.class.getName()},
                {"invite_friend", SearchUserActivity.class.getName()},
                {"week_health", NewWeekHealthActivity.class.getName()},
                {"anything_else", TabSlimActivity.class.getName()},
        };
        for (String[] push : pushes) {
            // Each payload names the activity and carries a param array. The first object,
            // {"fitness_id":1}, must reach the started screen as a string under INTENT_PARAM, and
            // an unknown name falls back to the main screen.
            PushActivityLauncher.openActivityFromJson(host, "{\"activity\":\"" + push[0] + "\",\"param\":[{\"fitness_id\":1}]}");
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(push[0], push[1], intent.getComponent().getClassName());
            assertEquals("{\"fitness_id\":1}", intent.getStringExtra(PushActivityLauncher.INTENT_PARAM));
        }
    }

    @Test
    public void aTapWithoutTypeClosesAndBadPushesOpenNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither an unparsable nor an empty payload may start anything.
        PushActivityLauncher.openActivityFromJson(host, "not json");
        PushActivityLauncher.openActivityFromJson(host, "");
        assertNull(next(host));
        // A notify with no type finishes the host and starts no screen.
        NotifyRouter.routeNotify(host, null, "", "", 0);
        assertTrue(host.isFinishing());
        assertNull(next(host));
    }
}
