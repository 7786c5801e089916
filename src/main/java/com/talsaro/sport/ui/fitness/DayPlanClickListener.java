/*
 * Starts training for the day plan it was built with when btn_start_exercise is tapped; clicks on
 * any other view do nothing.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class DayPlanClickListener implements View.OnClickListener {

    final ActivityDayFitnessPlanDetail detailActivity;
    final FitnessDayDetail plan;

    DayPlanClickListener(ActivityDayFitnessPlanDetail activityDayFitnessPlanDetail, FitnessDayDetail detail) {
        detailActivity = activityDayFitnessPlanDetail;
        plan = detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_exercise:
                detailActivity.startTraining(plan);
                break;
        }
    }

}
