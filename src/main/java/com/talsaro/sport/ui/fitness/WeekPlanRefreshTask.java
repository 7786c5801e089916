/*
 * Runnable posted by WeekPlanRefreshCallback that redraws the week screen by calling bindPlan on
 * the activity.
 */
package com.talsaro.sport.ui.fitness;

// 刷新显示逻辑的任务
class WeekPlanRefreshTask implements Runnable {

    final WeekPlanRefreshCallback callback;

    WeekPlanRefreshTask(final WeekPlanRefreshCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {

        // 更新显示逻辑
        callback.activity.bindPlan();
    }
}
