package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.person.domain.Alarm;

/**
 * Builds an enabled alarm at the picked time, in the clock slot (1 or 2) the listed alarm leaves
 * free, and adds it to the list. Repeat mask 62 sets bits 1 to 5.
 */
class AlarmTimeSetListener implements AlarmPickerDialog.OnTimeSetListener {
    final AlarmActivity activity;

    AlarmTimeSetListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override // com.talsaro.sport.bracelet.dostyle.AlarmPickerDialog.OnTimeSetListener
    public void onTimeSet(int hourOfDay, int minute) {
        Alarm alarm = new Alarm();
        alarm.setRepeateMode(62);
        alarm.setHour(hourOfDay);
        alarm.setMinute(minute);
        alarm.setState(0);
        alarm.setClock(activity.adapter.getCount() > 0 && ((Alarm) activity.adapter.getItem(0)).getClock() == 1 ? 2 : 1);
        this.activity.adapter.addAlarm(alarm);
    }
}
