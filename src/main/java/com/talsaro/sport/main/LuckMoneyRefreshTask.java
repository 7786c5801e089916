/*
 * Posted runnable that logs each run and refreshes the run tab's daily goal and reward, passing
 * false to refreshDayGoalAndReward.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.YDLog;

class LuckMoneyRefreshTask implements Runnable {
    final TabRunView2 owner;

    LuckMoneyRefreshTask(TabRunView2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YDLog.e("tabRunView", "freshLuckMoney tryRefreshTodayAim");
        owner.refreshDayGoalAndReward(false);
    }
}
