/*
 * Opens a time picker for the alarm whose time label was tapped, preset to that alarm's hour and
 * minute. The chosen time goes to an AlarmTimeUpdateListener that holds this same Alarm object.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.sport.person.domain.Alarm;

class AlarmItemClickListener implements View.OnClickListener {
    final AlarmListAdapter adapter;

    AlarmItemClickListener(AlarmListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AlarmPickerDialog mPickTimeDialog = new AlarmPickerDialog(this.adapter.context);
        // The position comes from the Integer tag that getView stores on the time label.
        Alarm tmpAlarm = (Alarm) this.adapter.getItem(((Integer) v.getTag()).intValue());
        mPickTimeDialog.setTime(tmpAlarm.getHour(), tmpAlarm.getMinute());
        mPickTimeDialog.setOnTimeSetListener(new AlarmTimeUpdateListener(this, tmpAlarm));
        mPickTimeDialog.show();
    }
}
