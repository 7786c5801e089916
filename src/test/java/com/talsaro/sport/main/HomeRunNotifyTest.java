/*
 * Drives the main screen's notice window and its notify bar. The notice tests publish notices on
 * the server and mark the slide guide as seen. They then watch the notice request count and the
 * started intents to see whether the window opens, and whether a second launch on the same day
 * asks again. The bar tests set device or preference state first, then read the bar's text and
 * button from the main screen.
 */
package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.activities.run_dialog.ActivityTabRunNotify;
import com.talsaro.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import server.HomeApi;
import server.ServerRequest;

/** Run notices (RunNotifyPresenter → ActivityTabRunNotify) and the notify bar of the home tab. */
public class HomeRunNotifyTest extends AppTestBase {

    /** Each test starts a day on which no notice was shown yet. */
    @org.junit.Before
    public void noNoticeShownToday() {
        // Runs before each test, so a stored timestamp left under this key by an earlier test
        // cannot hold back the notice request.
        com.talsaro.yuebase.controller.tools.Utils.clearActionTs("main_notification_ts");
    }

    @Test
    public void runNoticesFromTheServerOpenOnceADayAndTheirLinkOpensThePage() throws Exception {
        int uid = HomeTabTest.signIn();
        // Two notices are published: the first has a link button and URL, the second only a title
        // and link name; the window is later expected to show one index view for each.
        HomeApi.publishNotices(server, new JSONArray()
                .put(new JSONObject().put("id", 7).put("title", "周末夜跑").put("link_name", "立即报名")
                        .put("link_type", 0).put("link_url", "http://www.fitapp.example/night_run"))
                .put(new JSONObject().put("id", 8).put("title", "新勋章").put("link_name", "去看看")));
        // the slide guide was seen before: the main screen asks for notices
        ShadowApp.preferences().edit().putBoolean("b_show_home_pager_slide_guide", true).apply();

        // The server's request log is kept across launches, so requests are compared against a
        // count taken before the launch rather than checked for presence.
        int before = count("/notify/get_user_notify_v2");
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        HomeTabTest.await(() -> count("/notify/get_user_notify_v2") > before);
        // The notice request must carry the uid returned by signIn.
        assertEquals(String.valueOf(uid), server.lastRequest("/notify/get_user_notify_v2").param("user_id"));
        Intent[] shown = {null};
        // Each poll takes and discards the next started intent until the notice window's appears;
        // the array holds that intent because a lambda can only capture effectively final
        // variables.
        HomeTabTest.await(() -> (shown[0] = shadowOf(main).getNextStartedActivity()) != null
                && ActivityTabRunNotify.class.getName().equals(shown[0].getComponent().getClassName()));

        // the notice window: a page per notice, its link button opens the web page and closes the window
        ActivityTabRunNotify notify = Robolectric.buildActivity(ActivityTabRunNotify.class, shown[0]).setup().get();
        // One index view per notice: two published, two views.
        assertEquals(2, ((android.widget.LinearLayout) notify.findViewById(R.id.dialog_index_layout)).getChildCount());
        assertTrue(HomeTabTest.texts(notify.getWindow().getDecorView()).contains("立即报名"));
        // The last TextView whose text equals the first notice's link name is taken as its button.
        TextView link = null;
        for (TextView t : textViews(notify.getWindow().getDecorView())) {
            if ("立即报名".equals(t.getText().toString())) {
                link = t;
            }
        }
        link.performClick();
        Intent web = shadowOf(notify).getNextStartedActivity();
        assertEquals(WebActivityDetail_.class.getName(), web.getComponent().getClassName());
        // The web intent must carry the link_url published with notice 7; the full URI serves as
        // the failure message.
        assertTrue(web.toUri(0), web.toUri(0).contains("night_run"));
        // Following the link also finishes the notice window.
        assertTrue(notify.isFinishing());

        // the same day the notices are not asked again
        int asked = count("/notify/get_user_notify_v2");
        // The run-aim request marks that the second main screen has loaded, because the notice
        // request is expected never to come.
        int aims = count("/sport/get_user_run_aim_v2");
        TabSlimActivity again = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        HomeTabTest.await(() -> count("/sport/get_user_run_aim_v2") > aims);
        // settle gives any late notice request about half a second to arrive before the count is
        // compared.
        HomeTabTest.settle();
        assertEquals(asked, count("/notify/get_user_notify_v2"));
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            // Intents without a component are allowed; only the notice window itself must not be
            // started.
            assertTrue(next.getComponent() == null || !ActivityTabRunNotify.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void noNoticesOpenNoWindow() throws Exception {
        HomeTabTest.signIn();
        // An empty notice array: the request is still made, but no window may follow.
        HomeApi.publishNotices(server, new JSONArray());
        ShadowApp.preferences().edit().putBoolean("b_show_home_pager_slide_guide", true).apply();
        int before = count("/notify/get_user_notify_v2");
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        HomeTabTest.await(() -> count("/notify/get_user_notify_v2") > before);
        // Waits a while after the reply, so a window started from it would already be in the
        // started-intents queue.
        HomeTabTest.settle();
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !ActivityTabRunNotify.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void notifyBarTellsOfGpsOffAndOpensTheLocationSettings() throws Exception {
        HomeTabTest.signIn();
        ShadowApp.preferences().edit().putBoolean("b_show_home_pager_slide_guide", true).apply();
        LocationManager lm = (LocationManager) ShadowApp.context().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's location manager reports the GPS provider as disabled from here on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // the check runs five seconds after the start
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        TextView content = (TextView) main.findViewById(R.id.tv_notify_content);
        assertNotNull(content);
        assertEquals(main.getString(R.string.sport_main_TabSlimActivity_check_gps_dialog_message_1), content.getText().toString());
        TextView check = (TextView) main.findViewById(R.id.btn_notify_check);
        assertEquals(main.getString(R.string.to_setting), check.getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened
        }
        // The queue was drained first, so the next started intent is the one from this click.
        check.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void runningNoticeSwitchedOffTodayShowsTheRecycledBarAtOnce() throws Exception {
        HomeTabTest.signIn();
        ShadowApp.preferences().edit().putBoolean("b_show_home_pager_slide_guide", true).apply();
        // Writes the running-notice setting, with a timestamp of now, into the multi-process
        // preferences before the main screen starts.
        AppInstance.mulProcessPreferences().setInt("set_running_notify_key", 0)
                .setLong("ts_show_setting_in_running", System.currentTimeMillis());
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // A single idle with no clock advance: the bar must already show the recycled text, unlike
        // the GPS check, which needs five seconds.
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.tab_main_notify_bar_be_recycled_type_content),
                ((TextView) main.findViewById(R.id.tv_notify_content)).getText().toString());
        assertEquals(main.getString(R.string.check), ((TextView) main.findViewById(R.id.btn_notify_check)).getText().toString());
    }

    /**
     * Scans every request received so far by exact path match; returns 0 when none match.
     */
    private static int count(String path) {
        int n = 0;
        for (ServerRequest r : server.received()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Collects depth-first in child order; a view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static java.util.List<TextView> textViews(android.view.View view) {
        java.util.List<TextView> all = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            all.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.addAll(textViews(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
