package com.talsaro.sport.bracelet.dostyle;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.person.db.AlarmDbHelper;
import com.talsaro.sport.person.domain.Alarm;

/**
 * Background task that writes the two alarms in the adapter's first two positions, pushes them to
 * the device, then closes the screen.
 */
class AlarmSaveTask extends AsyncTask<Void,Void,Void> {

    final AlarmActivity activity;

    AlarmSaveTask(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Assumes the adapter holds at least two alarms; only positions 0 and 1 are ever saved.
        Alarm item1 = (Alarm)activity.adapter.getItem(0);
        Alarm item2 = (Alarm)activity.adapter.getItem(1);
        AlarmDbHelper.getInstance(activity).updateAlarm(item1);
        AlarmDbHelper.getInstance(activity).updateAlarm(item2);
        activity.sendAlarms(item1,item2);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs after both database writes and the send have returned.
        activity.finish();
    }
}
