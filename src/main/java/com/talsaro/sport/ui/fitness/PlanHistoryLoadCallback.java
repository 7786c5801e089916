/*
 * Receives the plan history for ActivityFitnessPlanHistory and hides the progress first in every
 * case. A non-empty list is stored and the adapter is set up, and an empty list reveals the empty
 * tips. A failed request toasts the server message.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;

import java.util.List;

// 加载训练计划历史的回调
class PlanHistoryLoadCallback implements FitnessHistoryLoader.HistoryCallback {

    final ActivityFitnessPlanHistory activity;

    PlanHistoryLoadCallback(final ActivityFitnessPlanHistory parent) {

        this.activity = parent;
    }

    @Override
    public void onHistoryLoaded(NetResult result, List<FitnessPlan> plans) {

        // 取消进度条显示
        activity.dismissProgress();

        if (result.ok()) {

            if (plans.size() != 0) {
                activity.plans = plans;
                activity.setupAdapter();
            } else {
                // 显示提示
                activity.emptyTips.setVisibility(View.VISIBLE);
            }

        } else {
            // 提示报错
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
