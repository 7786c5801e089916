package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.person.domain.Alarm;

/**
 * Builds an enabled alarm at the picked time. Repeat mask 62 sets bits 1 to 5. It then calls
 * initBand.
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
        this.activity.initBand();
    }
}
