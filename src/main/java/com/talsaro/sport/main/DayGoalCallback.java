/*
 * Reacts to changed day goals by deciding whether today's step count moved, storing the new aim on
 * TabRunView2 and setting its reward flag. It persists and reloads the step count only on a
 * change, and always refreshes the today view at the end.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.yuebase.controller.day_sport.UserDayGoalAndReward;
import com.talsaro.yuebase.imodule.ModuleHub;

class DayGoalCallback implements UserDayGoalAndReward.DayGoalsChangedListener {
    final /* synthetic */ TabRunView2 tabRunView;

    DayGoalCallback(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onDayGoalsChanged(UserDayGoalAndReward userDayGoalAndReward) {
        boolean stepChanged = false;
        RunAim todayAim = userDayGoalAndReward.getTodayAim();
        int todayStep = todayAim.getDayInfoByType(SportMode.Deamon.value).today_step;
        // Steps count as changed if they differ from the displayed count or from the aim held
        // before this update; this check must run before runAim is replaced below.
        if (todayStep != TodayAchievement.getTodayDisplayUserStepCount()) {
            stepChanged = true;
        } else if (!(this.tabRunView.runAim == null || this.tabRunView.runAim.getDayInfoByType(SportMode.Deamon.value).today_step == todayStep)) {
            stepChanged = true;
        }
        this.tabRunView.runAim = todayAim;
        // rewardShown becomes true only when steps exceed the aim distance: 8000 steps against an
        // aim of 6000 gives true, while exactly 6000 gives false.
        if (this.tabRunView.runAim == null || todayStep <= this.tabRunView.runAim.getDayInfoByType(SportMode.Deamon.value).getAim_distance()) {
            this.tabRunView.rewardShown = false;
        } else {
            this.tabRunView.rewardShown = true;
        }
        if (stepChanged) {
            try {
                StepDBHelper.getInstance(ShadowApp.context()).setToadyStep(todayStep);
                ModuleHub.moduleSport().iStepService().reloadStepCount(ShadowApp.context());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        this.tabRunView.refreshTodayInfo();
    }
}
