/*
 * Receives loaded plan detail for ActivityFitnessPlanWeek. It hides the progress, then on success
 * stores the manager and posts WeekPlanUpdateTask to the activity's handler to draw it, and
 * otherwise toasts the message.
 */
package com.talsaro.sport.ui.fitness;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;

// 获取训练计划的回调
class WeekPlanLoadCallback implements MyFitnessManager.MyFitnessDetailCallback {

    final ActivityFitnessPlanWeek activity;

    WeekPlanLoadCallback(final ActivityFitnessPlanWeek parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(NetResult result, MyFitnessManager detail) {

        // 取消进度条显示
        this.activity.dismissProgress();

        if (result.ok()) {
            this.activity.planManager = detail;
            this.activity.handler.post(new WeekPlanUpdateTask(this));
        } else {
            Toast.makeText(this.activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
