/*
 * Checks the fitness page of the main screen's ViewPager in two states of the user's plan.
 * fitnessPage moves through the pager until a FitnessTabFragment with a created view exists. With
 * no plan, the left button is hidden and the right one opens ActivityFitnessPlanType. After
 * joining plan 1 starting today, both buttons show and the right one opens ActivityFitnessPlanWeek
 * for that plan. Quitting through the plan list's long-press popup returns the next main screen to
 * the no-plan state. Each state is awaited through FitnessUserPlan's cache, then the screen is
 * paused and resumed before its buttons are read.
 */
package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.run.domain.FitnessUserPlan;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanWeek;
import com.talsaro.sport.ui.fitness.MyFitnessManager;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yue.fitness_video.ModuleFitnessVideo;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The fitness page of the home pager: built by the main screen, served by the fitness module,
 * its button opens the module's course list (the fitness plans), or today's day of the joined plan.
 */
public class FitnessHomePageTest extends AppTestBase {

    private static FitnessTabFragment fitnessPage(TabSlimActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.run_view_pager);
        FitnessTabFragment page = null;
        // The loop stops at the first page found or at the last pager item. Each setCurrentItem is
        // followed by a looper idle so the selected fragment is attached and its view created.
        for (int i = 0; i < pager.getAdapter().getCount() && page == null; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment whose view is still null has not been created yet and is skipped.
                if (f instanceof FitnessTabFragment && f.getView() != null) page = (FitnessTabFragment) f;
            }
        }
        assertNotNull(page);
        return page;
    }

    @Test
    public void fitnessPageShowsMinutesAndOpensTheCoursesOfTheModule() {
        Application app = RuntimeEnvironment.getApplication();
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        FitnessTabFragment page = fitnessPage(main);
        // The module hub must hand out the real ModuleFitnessVideo, since the page's button goes
        // to that module's screens.
        assertEquals(ModuleFitnessVideo.class, ModuleHub.moduleFitnessVideo().getClass());

        View view = page.getView();
        // no plan joined: one button, to the course list
        assertEquals(View.GONE, view.findViewById(R.id.tab_run_left_btn).getVisibility());
        assertEquals(main.getString(R.string.fitness_activity_main),
                ((TextView) view.findViewById(R.id.tab_run_right_btn_text)).getText().toString());

        view.findViewById(R.id.tab_run_right_btn).performClick();
        // Other activities the main screen started are skipped until the plan type screen. If it
        // was never started, the loop ends on null and assertNotNull fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !ActivityFitnessPlanType.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void todaysDayOfTheJoinedPlanIsOfferedAndOpensThePlan() throws Exception {
        ProfileSteps.signIn();
        // The start of today in seconds is used as the plan's start, so today is day one.
        long today = TimeUtil.dayBeginningOf(System.currentTimeMillis()) / 1000;
        boolean[] joined = {false};
        // Joins plan 1. The flag sits in an array because the lambda cannot assign a local
        // variable; it turns true only on an ok result.
        MyFitnessManager.getInstance().operateFitness(1, "join", today, 0, (ret, result) -> joined[0] = ret.ok());
        ProfileSteps.until(() -> joined[0]);                 // the plan's first day is today

        ActivityController<TabSlimActivity> controller = Robolectric.buildActivity(TabSlimActivity.class).setup();
        FitnessTabFragment page = fitnessPage(controller.get());
        // Waits until the cached plan data parses and holds a plan, so the page finds the joined
        // plan when it resumes.
        ProfileSteps.until(() -> {
            FitnessUserPlan plan = new FitnessUserPlan();
            return plan.parseCache() && !plan.plans().isEmpty();
        });
        controller.pause().resume();                         // back on the main screen
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tab_run_left_btn).getVisibility());
        assertEquals(page.getString(R.string.fitness_begin_today_plan),
                ((TextView) view.findViewById(R.id.tab_run_right_btn_text)).getText().toString());

        view.findViewById(R.id.tab_run_right_btn).performClick();
        Intent week = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFitnessPlanWeek.class.getName(), week.getComponent().getClassName());
        // The week screen must open for the joined plan's id, 1.
        assertEquals(1, week.getIntExtra("fitness_id", 0));

        // the plan quit on the plans screen (the page's other button): the next start offers plain fitness again
        view.findViewById(R.id.tab_run_left_btn).performClick();
        Intent toPlans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFitnessPlanType.class.getName(), toPlans.getComponent().getClassName());
        ActivityFitnessPlanType plans = Robolectric.buildActivity(ActivityFitnessPlanType.class, toPlans).setup().get();
        // recyclerView and popup are private fields of the screen, so they are reached by
        // reflection.
        RecyclerView list = ReflectionHelpers.getField(plans, "recyclerView");
        // Waits until the first row has a holder and the list's texts contain the expected plan
        // title.
        ProfileSteps.until(() -> list.findViewHolderForAdapterPosition(0) != null
                && ProfileSteps.texts(list).contains("五公里入门"));
        // A long press on the first plan opens the popup, and its tv_btn deletes the plan. The
        // wait ends when the latest toast is the delete message.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_fitness_plan_myplan_item).performLongClick();
        ((PopupWindow) ReflectionHelpers.getField(plans, "popup")).getContentView().findViewById(R.id.tv_btn).performClick();
        ProfileSteps.until(() -> plans.getString(R.string.activityfitnessplantype_fitness_plan_delete)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A fresh main screen is built, and the test waits until the cache holds no plans before
        // pause and resume. Only the no-plan layout may then show.
        ActivityController<TabSlimActivity> next = Robolectric.buildActivity(TabSlimActivity.class).setup();
        View again = fitnessPage(next.get()).getView();
        ProfileSteps.until(() -> {
            FitnessUserPlan plan = new FitnessUserPlan();
            return plan.parseCache() && plan.plans().isEmpty();
        });
        next.pause().resume();
        assertEquals(View.GONE, again.findViewById(R.id.tab_run_left_btn).getVisibility());
        assertEquals(page.getString(R.string.fitness_activity_main),
                ((TextView) again.findViewById(R.id.tab_run_right_btn_text)).getText().toString());
    }
}
