/*
 * Same flow as WeekPlanLoadCallback, used for a refresh. It hides the progress, on success stores
 * the returned manager and posts WeekPlanRefreshTask to rebind the plan, and on failure toasts the
 * server message.
 */
package com.talsaro.sport.ui.fitness;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;

// 获取训练计划的回调
class WeekPlanRefreshCallback implements MyFitnessManager.MyFitnessDetailCallback {

    final ActivityFitnessPlanWeek activity;

    WeekPlanRefreshCallback(final ActivityFitnessPlanWeek parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(NetResult result, MyFitnessManager detail) {

        // 取消进度条显示
        this.activity.dismissProgress();

        if (result.ok()) {
            this.activity.planManager = detail;
            // Posting defers bindPlan to the handler's thread, after this callback has returned.
            this.activity.handler.post(new WeekPlanRefreshTask(this));
        } else {
            Toast.makeText(this.activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
