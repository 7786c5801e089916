/*
 * Click handler built for each bound history row that reports that row's plan ids and its begin
 * and end times, in seconds.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;

class PlanClickListener implements View.OnClickListener {
    final PlanHistoryAdapter adapter;
    final FitnessPlan plan;
    final long startSeconds;
    final long endSeconds;
    PlanClickListener(PlanHistoryAdapter adapter, FitnessPlan package_plan, long begin, long end) {
        this.adapter = adapter;
        plan = package_plan;
        startSeconds = begin;
        endSeconds = end;
    }

    @Override
    public void onClick(View v) {
        // Reads adapter.listener at click time, so a listener set after binding still applies.
        adapter.listener.onItemClick(plan.getFitnessId(), startSeconds, endSeconds, plan.getUserPlanId());
    }
}
