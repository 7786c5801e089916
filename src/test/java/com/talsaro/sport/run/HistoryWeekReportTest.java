/*
 * Drives the weekly report screen against the test server. Records are posted through
 * ProfileSteps, then NewWeekHealthActivity is built and polled until its scroll view is visible,
 * and its labels and views are checked. The sharing path clicks the share button, waits for the
 * popup menu, and then scans the server's received requests for the feed post. The empty case
 * signs in with no records and expects the state layout in place of the report pager.
 */
package com.talsaro.sport.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ServerRequest;

/**
 * The weekly health report (NewWeekHealthActivity as TabPersonView.openWeekReport starts it) shows this
 * week's totals from the records the user reported, the reward counts and the share button; sharing publishes
 * the report image as a feed and offers the share menu.
 */
public class HistoryWeekReportTest extends AppTestBase {

    /**
     * Builds the screen with an explicit intent and runs it through setup, so create, start and
     * resume have all happened when it returns; data loading may still be pending, which is why
     * callers poll.
     */
    private static NewWeekHealthActivity open() {
        return Robolectric.buildActivity(NewWeekHealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewWeekHealthActivity.class)).setup().get();
    }

    /**
     * Looks the id up under root and reads its text; an id missing there, or one that is not a
     * TextView, fails the test with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeeksTotalsRewardAndShare() throws Exception {
        int uid = ProfileSteps.signIn();
        // The value is in seconds, matching the time field the report endpoint is given. The
        // second record is one second earlier, so both records fall at the present moment inside
        // this week.
        long now = System.currentTimeMillis() / 1000;
        ProfileSteps.post("/sport/report_runner_info", "user_id", String.valueOf(uid), "kind_id", "0",
                "distance", "5230", "cost_time", "1830", "time", String.valueOf(now), "caloric", "320");
        ProfileSteps.post("/sport/report_runner_info", "user_id", String.valueOf(uid), "kind_id", "3",
                "distance", "12400", "cost_time", "2400", "time", String.valueOf(now - 1), "caloric", "180");

        NewWeekHealthActivity week = open();
        ProfileSteps.until(() -> week.findViewById(R.id.tv_health_run_cnt) != null
                && week.findViewById(R.id.new_week_report_scrollview).getVisibility() == View.VISIBLE);
        View page = week.findViewById(R.id.new_week_report_scrollview);
        // 5230 m of kind 0 shows as 5.2 km with one decimal, and 12400 m of kind 3 shows as 12.4
        // km under the ride total.
        assertEquals("5.2公里", text(page, R.id.tv_health_run_cnt));
        assertEquals("12.4公里", text(page, R.id.tv_health_bike_cnt));
        // The burn total sums both records: 320 + 180 = 500.
        assertEquals("500", text(page, R.id.tv_week_burn_calories));
        assertEquals(View.GONE, page.findViewById(R.id.layout_health_type_walk).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.week_health_chart_view_run).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.layout_sprite).getVisibility());
        // The share label is read from the whole window rather than the scroll view, and it is
        // awaited on its own after the page checks.
        ProfileSteps.until(() -> "分享领红包".equals(text(week.getWindow().getDecorView(), R.id.tv_share_week_report)));

        week.findViewById(R.id.btn_share_week_report).performClick();
        // The menu is the latest popup window the application shadow recorded; clicking share must
        // both publish the post and show this menu before the checks below.
        ProfileSteps.until(() -> {
            PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return menu != null && menu.isShowing();
        });
        boolean published = false;
        // The |= keeps the flag set once any received request matches, so other requests before or
        // after do not matter. The matching post must name this user and carry at least one photo
        // id.
        for (ServerRequest r : server.received()) {
            published |= "/circle/add_dynamic_topic".equals(r.path) && String.valueOf(uid).equals(r.param("user_id"))
                    && r.param("photo_ids") != null && !r.param("photo_ids").isEmpty();
        }
        assertTrue(published);                                           // the report image went out as a feed post
        View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.popshare_qq_zone).getVisibility());   // shown once posted
    }

    @Test
    public void aUserWithNoRecordsSeesNoReport() throws Exception {
        ProfileSteps.signIn();
        NewWeekHealthActivity week = open();
        ProfileSteps.until(() -> week.findViewById(R.id.new_week_report_state_layout).getVisibility() == View.VISIBLE
                && "暂无周报".equals(text(week.getWindow().getDecorView(), R.id.new_week_report_state_text)));
        assertEquals(View.GONE, week.findViewById(R.id.new_report_viewpager).getVisibility());
        String shown = ProfileSteps.texts(week.getWindow().getDecorView());
        assertTrue(shown, !shown.contains("公里"));
    }
}
