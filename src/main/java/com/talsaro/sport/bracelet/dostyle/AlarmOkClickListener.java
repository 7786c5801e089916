/*
 * Handles the OK tap of an AlarmPickerDialog. It passes the wheels' current items as hour and
 * minute to the picker's listener when one is set, then dismisses the dialog.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

class AlarmOkClickListener implements View.OnClickListener {
    final AlarmPickerDialog picker;

    AlarmOkClickListener(AlarmPickerDialog alarmPickerDialog) {
        this.picker = alarmPickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reads fields that only show() assigns, so the picker must have been shown before this
        // runs.
        if (this.picker.listener != null) {
            this.picker.listener.onTimeSet(this.picker.hourWheel.getCurrentItem(), this.picker.minuteWheel.getCurrentItem());
        }
        this.picker.dialog.dismiss();
    }
}
