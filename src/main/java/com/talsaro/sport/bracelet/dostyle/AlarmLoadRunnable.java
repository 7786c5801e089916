/*
 * Loads every stored alarm from the alarm database and hands the list to the activity that created
 * it, on whichever thread runs it.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.person.db.AlarmDbHelper;
import com.talsaro.sport.person.domain.Alarm;

import java.util.List;

class AlarmLoadRunnable implements Runnable {
    final AlarmActivity activity;

    AlarmLoadRunnable(AlarmActivity in_activity) {
        activity = in_activity;
    }

    @Override
    public void run() {
        List<Alarm> alarms = AlarmDbHelper.getInstance(activity).queryAlarms();
        activity.setAlarms(alarms);
    }
}
