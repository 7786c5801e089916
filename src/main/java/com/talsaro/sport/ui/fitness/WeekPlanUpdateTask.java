/*
 * Runnable posted by WeekPlanLoadCallback once the detail is stored; it calls the activity's
 * bindPlan to draw the loaded week plan.
 */
package com.talsaro.sport.ui.fitness;

// 更新显示逻辑的任务
class WeekPlanUpdateTask implements Runnable {

    final WeekPlanLoadCallback callback;

    WeekPlanUpdateTask(final WeekPlanLoadCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {

        // 更新显示逻辑
        callback.activity.bindPlan();
    }
}
