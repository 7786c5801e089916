/*
 * Sends clicks on the sleep screen's previous and next buttons to goToPreviousDay and goToNextDay
 * on the activity. One instance can serve both buttons, and other ids are ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class SleepQualityClickListener implements View.OnClickListener {
    final SleepQualityActivity activity;

    SleepQualityClickListener(SleepQualityActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_before:
                this.activity.goToPreviousDay();
                return;
            case R.id.load_next:
                this.activity.goToNextDay();
                return;
            default:
                return;
        }
    }
}
