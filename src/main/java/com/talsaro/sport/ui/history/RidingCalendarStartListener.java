/*
 * Click handler for the riding calendar: it closes the calendar first, then opens the sport
 * module's start-run screen with 3L and null.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.yuebase.imodule.ModuleHub;

class RidingCalendarStartListener implements View.OnClickListener {
    final ActivityRidingCalendar calendar;

    RidingCalendarStartListener(ActivityRidingCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        calendar.finish();
        ModuleHub.moduleSport().toActivityStartRun(calendar, 3L, null);
    }
}
