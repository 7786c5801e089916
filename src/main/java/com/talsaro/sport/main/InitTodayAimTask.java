/*
 * Runnable that runs TabRunView2's first-load steps in order: cached weather, key chests, the
 * fitness plan query, and then a forced day-goal and reward refresh, logging the start at error
 * level.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.YDLog;

class InitTodayAimTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    InitTodayAimTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        YDLog.e("tabRunView", "init tryRefreshTodayAim");
        this.tabRunView.loadCachedWeather();
        this.tabRunView.requestKeyChests();
        this.tabRunView.queryFitnessPlan();
        this.tabRunView.refreshDayGoalAndReward(true);
    }
}
