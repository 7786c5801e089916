/*
 * Drives the fitness-plan screens under Robolectric against the server object of AppTestBase,
 * after a device login before each test. Each screen is built from the intent the previous one
 * started, taken from its shadow, so a result must be handed back by hand with receiveResult.
 * Requests are checked through server.lastRequest and server.received. The server keeps its state
 * from one test to the next, which is why a test that joins a plan quits it at the end. Screens
 * are read as text through texts and waited on with await, which advances the main looper until a
 * condition holds.
 */
package com.talsaro.sport.ui.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ServerRequest;

/**
 * Fitness plans: the catalogue, a plan's weeks and days, joining and quitting, and the history of
 * quit plans, each screen started with the intent the one before it builds.
 */
public class FitnessPlanTest extends AppTestBase {

    /**
     * The login callback only sets a flag, so await keeps running the main looper until the reply
     * has been handled; a positive uid shows the login succeeded.
     */
    @Before
    public void login() throws Exception {
        final boolean[] done = {false};
        AppInstance.account().deviceLogin(result -> done[0] = true);
        await(() -> done[0]);
        assertTrue(AppInstance.uid() > 0);
    }

    @Test
    public void browseJoinSeeWeekAndDayQuitAndFindThePlanInHistory() throws Exception {
        // The catalogue loads its lists from the server, and waiting for one plan's title makes
        // sure the rows are bound before any is read or clicked.
        ActivityFitnessPlanType types = Robolectric.buildActivity(ActivityFitnessPlanType.class).setup().get();
        await(() -> texts(types.recyclerView).contains("燃脂快走"));
        assertTrue(texts(types.recyclerView).contains("五公里入门"));
        assertTrue(texts(decor(types)).contains(types.getString(R.string.activityfitnessplantype_fitness_plan)));

        // a catalogue row opens the plan's weeks, not joined yet
        row(types.recyclerView, 0).findViewById(R.id.tv_item_fitness_plan_withtitle).performClick();
        // The row starts the week page for a result, so its intent comes from the for-result
        // queue; the first catalogue row must carry fitness_id 1.
        Intent weekIntent = shadowOf(types).getNextStartedActivityForResult().intent;
        assertEquals(1, weekIntent.getIntExtra("fitness_id", 0));
        ActivityFitnessPlanWeek week = Robolectric.buildActivity(ActivityFitnessPlanWeek.class, weekIntent).setup().get();
        await(() -> texts(decor(week)).contains("从走跑结合到连续跑五公里"));
        String weekText = texts(decor(week));
        assertTrue(weekText, weekText.contains("五公里入门"));
        assertTrue(weekText, weekText.contains(week.getString(R.string.fitness_Monday) + " ( 第1天 )"));
        assertEquals(View.GONE, week.findViewById(R.id.complete_layout).getVisibility());   // no bare 0 / 0 before joining

        // join: the server records the plan and the page hands "make_my_plan" back
        Button joinButton = (Button) week.findViewById(R.id.btn_start_plan);
        assertEquals(week.getString(R.string.activityfitnessplanweek_join_plan), joinButton.getText().toString());
        // After the click the page finishes itself once the join request has been answered, which
        // is what the wait below detects.
        joinButton.performClick();
        await(week::isFinishing);
        ServerRequest join = server.lastRequest("/fitness/operate_fitness");
        assertEquals("join", join.param("oper_type"));
        assertEquals("1", join.param("fitness_id"));
        // Joining returns result code 2; Robolectric does not pass results between separately
        // built activities, so the week page's result intent is fed to the catalogue page by hand.
        assertEquals(2, shadowOf(week).getResultCode());
        shadowOf(types).receiveResult(weekIntent, 2, shadowOf(week).getResultIntent());
        await(() -> texts(decor(types)).contains(types.getString(R.string.activityfitnessplantype_my_fitness_plan)));
        assertTrue(texts(types.recyclerView).contains("五公里入门"));

        // my plan's week, then its first day
        row(types.recyclerView, 0).findViewById(R.id.rl_item_fitness_plan_myplan_item).performClick();
        Intent mineIntent = shadowOf(types).getNextStartedActivityForResult().intent;
        // A my-plan row opens the week page with jump_form 1; openWeek below passes 0 for a plan
        // not joined.
        assertEquals(1, mineIntent.getIntExtra("jump_form", 0));
        ActivityFitnessPlanWeek mine = Robolectric.buildActivity(ActivityFitnessPlanWeek.class, mineIntent).setup().get();
        // completed turns true once the joined plan's progress has loaded; a joined plan hides the
        // join button and shows the missed-days layout.
        await(() -> mine.completed);
        assertEquals(View.GONE, mine.findViewById(R.id.btn_start_plan).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.miss_layout).getVisibility());
        RecyclerView days = (RecyclerView) mine.findViewById(R.id.rv_fitness_plan);
        await(() -> days.getChildCount() > 1);
        // The second child of the list opens day_index 1, and the intent marks the plan as joined.
        days.getChildAt(1).performClick();
        Intent dayIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, dayIntent.getIntExtra("day_index", 0));
        assertTrue(dayIntent.getBooleanExtra("has_join", false));
        ActivityDayFitnessPlanDetail day = Robolectric.buildActivity(ActivityDayFitnessPlanDetail.class, dayIntent).setup().get();
        await(() -> texts(decor(day)).contains("慢慢来，注意呼吸"));
        String dayText = texts(decor(day));
        assertTrue(dayText, dayText.contains("第1天"));
        assertTrue(dayText, dayText.contains("慢跑1分钟+快走1分钟"));
        Button start = (Button) day.findViewById(R.id.btn_start_exercise);
        // current_day_time is in seconds, so the clock is divided by 1000 before comparing; a
        // future day shows the not-started label, any other the start label, and a missing extra
        // reads as 0, which is never ahead.
        boolean dayAhead = System.currentTimeMillis() / 1000 < dayIntent.getLongExtra("current_day_time", 0);
        assertEquals(day.getString(dayAhead ? R.string.activitydayfitnessplandetail_plan_no_start
                : R.string.activitydayfitnessplandetail_start_exercise), start.getText().toString());

        // quit by long press on my plan
        row(types.recyclerView, 0).findViewById(R.id.rl_item_fitness_plan_myplan_item).performLongClick();
        // The long press shows a popup whose tv_btn sends the quit request; the success toast
        // shows that the reply has been handled.
        types.popup.getContentView().findViewById(R.id.tv_btn).performClick();
        await(() -> types.getString(R.string.activityfitnessplantype_fitness_plan_delete)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("quit", server.lastRequest("/fitness/operate_fitness").param("oper_type"));
        // myPlanLength falls to 0 because the quit plan was the only one joined.
        assertEquals(0, types.myPlanLength);

        // the history lists the quit plan
        ActivityFitnessPlanHistory history = Robolectric.buildActivity(ActivityFitnessPlanHistory.class).setup().get();
        // The history page needs no intent and lists the quit plan with its count, none of six
        // sessions done.
        RecyclerView past = (RecyclerView) history.findViewById(R.id.rv_fitness_plan_history);
        await(() -> texts(past).contains("五公里入门"));
        assertTrue(texts(past), texts(past).contains("完成情况：0次 / 共6次"));
    }

    @Test
    public void theCatalogueIsKeptForTheNextVisitAndReloadedFromTheStartWhenAsked() throws Exception {
        ActivityFitnessPlanType first = Robolectric.buildActivity(ActivityFitnessPlanType.class).setup().get();
        await(() -> texts(first.recyclerView).contains("燃脂快走"));
        // The count of fitness POSTs after the first visit is the baseline for the second.
        int requests = fitnessRequests();

        // the next visit shows the stored lists without asking the server
        ActivityFitnessPlanType again = Robolectric.buildActivity(ActivityFitnessPlanType.class).setup().get();
        // One idle step is enough because the second page needs no reply; the unchanged request
        // count shows it asked for nothing.
        idle();
        assertTrue(texts(again.recyclerView).contains("燃脂快走"));
        assertEquals(requests, fitnessRequests());

        // pulling to refresh asks for the whole list again, from its first row
        again.fetchPlans();
        // fetchPlans sends two requests, one for the user's plans and one for the catalogue, and
        // both must start again from offset 0.
        await(() -> fitnessRequests() == requests + 2);
        assertEquals("0", server.lastRequest("/fitness/get_my_fitness_info").param("offset"));
        assertEquals("0", server.lastRequest("/fitness/get_fitness_info").param("offset"));
        await(() -> texts(again.recyclerView).contains("五公里入门"));
    }

    @Test
    public void aDayOfAPlanNotJoinedCannotStartAndAMissingDayTellsOfTheFailure() throws Exception {
        // the push "fitness_detail" opens a day as joined; without it the day is only shown
        Intent notJoined = new Intent().putExtra("fitness_id", 2).putExtra("day_index", 1);
        // Built without has_join, the day page shows the not-in-plan label on a disabled start
        // button once its content has loaded.
        ActivityDayFitnessPlanDetail day = Robolectric.buildActivity(ActivityDayFitnessPlanDetail.class,
                notJoined.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityDayFitnessPlanDetail.class))
                .setup().get();
        await(() -> texts(decor(day)).contains("步子迈大一点"));
        Button start = (Button) day.findViewById(R.id.btn_start_exercise);
        assertEquals(day.getString(R.string.activitydayfitnessplandetail_no_put_in_plan), start.getText().toString());
        assertFalse(start.isEnabled());

        // a day the plan does not have: the server refuses and the page says so
        Intent push = new Intent().putExtra(PushActivityLauncher.INTENT_PARAM, "{\"fitness_id\":2,\"day_index\":9}");
        // Here the parameters arrive as a JSON string under PushActivityLauncher.INTENT_PARAM, as
        // a push delivers them, and day_index 9 is one the plan lacks.
        ActivityDayFitnessPlanDetail missing = Robolectric.buildActivity(ActivityDayFitnessPlanDetail.class,
                push.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityDayFitnessPlanDetail.class))
                .setup().get();
        // The connect-fail toast is the only sign of the refusal; after it the test checks that
        // day index 9 really went out.
        await(() -> missing.getString(R.string.activitydayfitnessplandetail_connect_fail)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("9", server.lastRequest("/fitness/get_my_fitness_day_detail").param("day_index"));
    }

    @Test
    public void joiningASecondPlanWhileOneRunsShowsTheRunningPlan() throws Exception {
        // Joining plan 2 first leaves a running plan on the server; the page finishing shows the
        // join was accepted.
        ActivityFitnessPlanWeek walk = openWeek(2);
        walk.findViewById(R.id.btn_start_plan).performClick();
        await(walk::isFinishing);

        ActivityFitnessPlanWeek run = openWeek(1);
        run.findViewById(R.id.btn_start_plan).performClick();
        // The second join goes out, but the reply leads to a dialog naming the running plan
        // instead of a finished page.
        await(() -> server.lastRequest("/fitness/operate_fitness").param("fitness_id").equals("1"));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("燃脂快走"));
        assertFalse(run.isFinishing());

        // leave no plan behind for the other tests of this server
        quit(2);
    }

    @Test
    public void aUserWithNoPlansSentNoFitnessListStillGetsTheCatalogue() throws Exception {
        // the server may leave "fitness" out when the user has no plan
        server.handle("/fitness/get_my_fitness_info",
                request -> new org.json.JSONObject().put("code", 0).put("msg", "ok").put("cur_count", 0));
        try {
            // The handler set above answers my-plan requests with code 0 and no fitness key, yet
            // the catalogue must still show and count no joined plans.
            ActivityFitnessPlanType types = Robolectric.buildActivity(ActivityFitnessPlanType.class).setup().get();
            await(() -> texts(types.recyclerView).contains("燃脂快走"));
            assertEquals(0, types.myPlanLength);
        } finally {
            stopServer();   // the other tests get the stand-in's own answer again
            startServer();
        }
    }

    /**
     * Counts every POST whose path starts with /fitness/ over everything the server has received,
     * so callers compare counts before and after rather than absolute numbers.
     */
    private static int fitnessRequests() {
        int count = 0;
        for (ServerRequest one : server.received()) {
            count += one.method.equals("POST") && one.path.startsWith("/fitness/") ? 1 : 0;
        }
        return count;
    }

    /**
     * Opens the week page of a plan not joined and waits until its plan manager holds that id and
     * the plan layout is visible, so the join button is ready.
     */
    private ActivityFitnessPlanWeek openWeek(int fitnessId) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityFitnessPlanWeek.class)
                .putExtra("fitness_id", fitnessId).putExtra("jump_form", 0);
        ActivityFitnessPlanWeek week = Robolectric.buildActivity(ActivityFitnessPlanWeek.class, intent).setup().get();
        await(() -> week.planManager != null && week.planManager.getFitnessId() == fitnessId
                && week.findViewById(R.id.plan_layout).getVisibility() == View.VISIBLE);
        return week;
    }

    private void quit(int fitnessId) throws Exception {
        final boolean[] done = {false};
        // Quits without any screen; the callback only sets the flag that await waits on.
        FitnessInfoManager.getInstance().quitFitness(fitnessId, 0, 0, ret -> done[0] = true);
        await(() -> done[0]);
    }

    // ---- waiting and reading the screen ----

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // wait comes first.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE is skipped with all
     * its children, and buttons count too, since Button is a TextView.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static void idle() {
        // Each step advances the paused main looper by 50 ms of simulated time, running whatever
        // is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The 15-second limit is wall-clock time; each round idles the looper, checks, then sleeps
        // 10 ms so other threads can deliver replies.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
