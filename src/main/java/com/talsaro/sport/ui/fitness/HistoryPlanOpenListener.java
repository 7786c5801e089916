/*
 * Opens ActivityFitnessPlanWeek for a plan clicked in the history list, passing the plan id, its
 * time range and the user's plan id as extras.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Intent;

// 启动训练计划的逻辑
class HistoryPlanOpenListener implements PlanHistoryAdapter.ItemClickListener {

    final ActivityFitnessPlanHistory activity;

    HistoryPlanOpenListener(ActivityFitnessPlanHistory parent) {

        this.activity = parent;
    }

    @Override
    public void onItemClick(int fitnessId, long startTime, long endTime, int userPlanId) {

        // 进入指定的训练计划
        Intent intent = new Intent(activity, ActivityFitnessPlanWeek.class);
        // The week screen receives 2 under this key when it is opened from this listener.
        intent.putExtra("jump_form", 2);
        intent.putExtra("fitness_id", fitnessId);
        intent.putExtra("begin_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("user_plan_id", userPlanId);

        activity.startActivity(intent);
    }
}
