/*
 * Receives the time picked for an existing alarm and writes the hour and minute into that same
 * Alarm object held in the adapter's list. It then tells the adapter to redraw so the row shows
 * the new time.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.person.domain.Alarm;

class AlarmTimeUpdateListener implements AlarmPickerDialog.OnTimeSetListener {
    final Alarm alarm;
    final AlarmItemClickListener clickListener;

    AlarmTimeUpdateListener(AlarmItemClickListener clickListener, Alarm alarm) {
        this.clickListener = clickListener;
        this.alarm = alarm;
    }

    @Override // com.talsaro.sport.bracelet.dostyle.AlarmPickerDialog.OnTimeSetListener
    public void onTimeSet(int hourOfDay, int minute) {
        this.alarm.setHour(hourOfDay);
        this.alarm.setMinute(minute);
        this.clickListener.adapter.notifyDataSetChanged();
    }
}
