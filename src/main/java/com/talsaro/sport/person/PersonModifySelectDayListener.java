/*
 * Receives the birthday chosen in the day dialog and stores it on the edit screen, refreshing the
 * text only when the value changed. Cancelling does nothing.
 */
package com.talsaro.sport.person;

import com.talsaro.yuebase.ui.widget.dlg.DlgSelectDay;

class PersonModifySelectDayListener implements DlgSelectDay.SelectDayListener {

    final PersonModifyActivity activity;

    PersonModifySelectDayListener(PersonModifyActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onSelectDay(long birthday) {
        if (activity.birthday != birthday) {
            activity.birthday = birthday;
            activity.updateBirthdayText();
        }
    }

    @Override
    public void onCancelSelectDay() {

    }

}
