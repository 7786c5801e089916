/*
 * Opens the day detail screen for a day clicked in the week plan list, passing ids, flags from
 * ActivityFitnessPlanWeek and the start time of that day.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Intent;

// 点击某项训练的监听器
class WeekDayClickListener implements PlanSectionAdapter.ItemClickListener {

    final ActivityFitnessPlanWeek activity;

    WeekDayClickListener(final ActivityFitnessPlanWeek parent) {

        this.activity = parent;
    }

    @Override
    public void onItemClick(int sectionIndex, int position) {

        MyFitnessManager.WeekPlan week = this.activity.planManager.getWeekPlans().get(sectionIndex);
        // The day's weekDay is 1-based, so 1 is subtracted to get a 0-based offset.
        int weekDay = week.getDayPlans().get(position).getWeekDay() - 1;
        // Each day is 24 × 3600 = 86400 seconds; an offset of 2 gives the week's begin time plus
        // 172800.
        long curDayTimestamp = week.getBeginTime() + 24 * 3600 * weekDay;

        // 查看具体训练内容的跳转
        Intent intent = new Intent(this.activity, ActivityDayFitnessPlanDetail.class);
        intent.putExtra("day_index", week.getDayPlans().get(position).getDayIndex());
        intent.putExtra("fitness_id", activity.planManager.getFitnessId());
        intent.putExtra("has_join", activity.completed);
        intent.putExtra("is_history", activity.loadingByPlan);
        intent.putExtra("user_plan_id", activity.userPlanId);
        intent.putExtra("current_day_time", curDayTimestamp);
        activity.startActivity(intent);
    }
}
