/*
 * Runnable that reads today's aim from the user's day-goal data into TabRunView2.runAim, then
 * redraws the aim for the current mode with the false flag.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.controller.UserInstance;

class LoadTodayAimTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    LoadTodayAimTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        this.tabRunView.runAim = UserInstance.userDayGoalAndReward().getTodayAim();
        this.tabRunView.refreshTodayAim(this.tabRunView.currentMode, false);
    }
}
