/*
 * Click handler that posts a JumpParams event for the message tab id on the default EventBus,
 * leaving the tab switch to whatever subscribes to that event.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.TabSlimActivity;

import de.greenrobot.event.EventBus;

class ShowMessageTabClickListener implements View.OnClickListener {
    final StepHistoryCalendarFragment owner;

    ShowMessageTabClickListener(StepHistoryCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TabSlimActivity.JumpParams(R.id.tab_main_msg, 0, true));
    }
}
