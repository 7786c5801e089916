/*
 * Second step of loading history detail, after PlanIdsLoadCallback has chosen a plan id. It fills
 * the parent's HistoryDetail with the title and total count. It adds the number of days whose
 * status is 3, and maps each day's start timestamp to its day index. The filled detail then goes
 * to the parent's detail callback, which is not called for a failed result.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;

import java.util.List;

// 获取训练计划历史的回调
class PlanCalendarLoader implements MyFitnessManager.MyFitnessDetailCallback {

    final PlanIdsLoadCallback parent;

    PlanCalendarLoader(final PlanIdsLoadCallback parent) {

        this.parent = parent;
    }

    @Override
    public void onResult(NetResult result, MyFitnessManager detail) {

        if (result.ok()) {

            // 保存额外的详情内容
            parent.callback.title = detail.getMainTitle();
            // totalCount is the plan's number of sessions and completedCount below the number of
            // finished days (status 3).
            parent.callback.totalCount = detail.getAllCount();

            List<MyFitnessManager.WeekPlan> weekPlans = detail.getWeekPlans();
            for (int i = 0; i < weekPlans.size(); ++ i) {
                MyFitnessManager.WeekPlan weekPlan = weekPlans.get(i);
                List<MyFitnessManager.DayPlan> dayPlans = weekPlan.getDayPlans();

                // 获取本个星期的所有日期
                for (int k = 0; k < dayPlans.size(); ++ k) {
                    MyFitnessManager.DayPlan dayPlan = dayPlans.get(k);
                    if (dayPlan.getDayStatus() == 3) {
                        parent.callback.completedCount++;
                    }

                    int dayStatus = dayPlan.getDayIndex();
                    // Subtracting 1 makes the first weekday 0, so weekDay 3 adds 2 × 86400 =
                    // 172800 seconds to the week's begin time.
                    long startTimestamp = weekPlan.getBeginTime() + (dayPlan.getWeekDay() - 1) * 86400;
                    parent.callback.dayCounts.put(startTimestamp, dayStatus);
                }
            }

            // 回调存储的消息
            parent.detailCallback.onResult(result, parent.callback);
        }
    }
}
