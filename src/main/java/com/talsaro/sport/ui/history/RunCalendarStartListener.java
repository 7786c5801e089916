/*
 * Click handler for the run calendar: it closes the calendar first, then opens the sport module's
 * start-run screen with 0L and null.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.yuebase.imodule.ModuleHub;

class RunCalendarStartListener implements View.OnClickListener {
    final ActivityRunCalendar calendar;

    RunCalendarStartListener(ActivityRunCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        calendar.finish();
        ModuleHub.moduleSport().toActivityStartRun(calendar, 0L, null);
    }
}
