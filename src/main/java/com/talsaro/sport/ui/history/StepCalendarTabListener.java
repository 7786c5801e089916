/*
 * Click handler that posts a TabSlimActivity.JumpParams built from R.id.tab_main_msg, 0 and true
 * on the default EventBus; the calendar stays open, and whichever subscriber takes JumpParams acts
 * on it.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.TabSlimActivity;

import de.greenrobot.event.EventBus;

class StepCalendarTabListener implements View.OnClickListener {
    final ActivityStepCalendar calendar;

    StepCalendarTabListener(ActivityStepCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        final TabSlimActivity.JumpParams jumpParams = new TabSlimActivity.JumpParams(R.id.tab_main_msg, 0, true);
        EventBus.getDefault().post(jumpParams);
    }
}
