/*
 * Home tab for the fitness mode. It shows today's exercise time against the daily aim in minutes.
 * Its two buttons change depending on whether a cached user plan still has a session left
 * unfinished today. On every resume it reads the cached plan list, stores the ids of the first
 * plan not yet completed today and relabels the buttons. The right button then opens that plan's
 * detail page, or the course list when there is no such plan; the left button always opens the
 * course list.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.FitnessUserPlan;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.yuebase.controller.tools.Utils;
import com.talsaro.yuebase.imodule.ModuleHub;

public class FitnessTabFragment extends HomeBaseTabFragment {

    /**
     * Ids of the first cached plan found unfinished today. They are only overwritten when such a
     * plan is found, so after hasPlan turns false they keep their last values.
     */
    private int planId;
    private int userPlanId;
    private boolean hasPlan;

    public static FitnessTabFragment create() {
        return new FitnessTabFragment();
    }

    @Override
    protected SportMode getSportMode() {
        return SportMode.Fitness;
    }

    @Override
    protected void initViews() {
        unitView.setText(getString(R.string.common_info_minute));
        updatePlanViews();
    }

    private void updatePlanViews() {
        // With a plan, both buttons show: the left one opens the course list and the right one
        // starts today's plan. Without a plan, the left button is hidden and the right button
        // takes the course-list label.
        if (hasPlan) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtnText.setText(getString(R.string.fitness_activity_main));
            rightBtnText.setText(getString(R.string.fitness_begin_today_plan));
        } else {
            leftBtn.setVisibility(View.GONE);
            rightBtnText.setText(getString(R.string.fitness_activity_main));
        }
    }

    @Override
    protected void bindAim(RunAim todayAim) {
        DayInfo dayInfo = todayAim.getDayInfoByType(sportMode.value);
        // The aim is divided by 60 with integer division before formatting and is shown under the
        // minute unit. For example, 1830 gives 30 and the text 30.0. iAim is the same quotient and
        // becomes the ring's goal.
        String aim = decimalFormat.format(dayInfo.getAim_distance() / 60);
        int iAim = dayInfo.getAim_distance() / 60;

        goalView.setText(
                ShadowApp.context().getString(R.string.sport_main_TabRunView_fitness_aim, aim)
        );
        distanceView.setText(decimalFormat.format(dayInfo.getToday_body_time() / 60));
        unitView.setText(ShadowApp.context().getString(R.string.common_info_minute));
        circleView.setGoal(iAim);
        if (iAim > 0) {
            // The cast applies to the call result before the division, so progress is whole
            // minutes, the same unit as the goal.
            circleView.updateProgress((int) dayInfo.getToday_body_time() / 60, sportMode);
            circleView.startAnimation(MOTION_DURATION);
        } else {
            circleView.updateProgress(0, sportMode);
        }
    }

    @Override
    public void onLeftBtnClick(Context context) {
        openFitnessCourse(context);
    }

    @Override
    public void onRightBtnClick(Context context) {
        // The stored action timestamp under this key is cleared on every right click, whichever
        // page is opened next.
        Utils.clearActionTs("query_user_fitnerss_plan_ts");
        if (hasPlan) {
            openFitnessPlanDetail(context);
        } else {
            openFitnessCourse(context);
        }
    }

    @Override
    public void onCircleClick(Context context) {
        // 跳转到健身历史
        ActivitySportCalendar2.start(getContext(), 3);

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume() {
        super.onResume();
        queryUserPlan();
    }

    private void queryUserPlan() {
        FitnessUserPlan userPlanList = new FitnessUserPlan();

        // When the cache cannot be parsed, hasPlan keeps its previous value and only the views are
        // refreshed.
        if (userPlanList.parseCache()) {
            if (userPlanList.plans().size() != 0) {
                for (FitnessUserPlan.UserPlanItem planItem : userPlanList.plans()) {
                    if (planItem.today_no_complete()) {
                        planId = planItem.getPlan_id();
                        userPlanId = planItem.getUser_plan_id();
                        hasPlan = true;
                        break;
                    } else {
                        hasPlan = false;
                    }
                }
            } else {
                hasPlan = false;
            }
        }
        updatePlanViews();
    }

    public void openFitnessCourse(Context context) {
        try {
            ModuleHub.moduleFitnessVideo().toActivityMyFitnessCourse(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openFitnessPlanDetail(Context context) {
        MobclickAgent.onEvent(context, "home_pager_to_fitness_plan",
                YDHttpParams.genValidParams("plan_id", planId));
        ModuleHub.moduleFitnessVideo().toActivityFitnessPlanDetail(
                context, planId, userPlanId, "my");
    }

}
