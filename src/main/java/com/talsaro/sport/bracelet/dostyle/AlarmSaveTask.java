package com.talsaro.sport.bracelet.dostyle;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.person.db.AlarmDbHelper;
import com.talsaro.sport.person.domain.Alarm;

/**
 * Background task that writes the alarms in the adapter's first two positions, pushes them to the
 * device, then closes the screen.
 */
class AlarmSaveTask extends AsyncTask<Void,Void,Void> {

    final AlarmActivity activity;

    AlarmSaveTask(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only positions 0 and 1 are ever saved; with one alarm listed, item2 is null.
        Alarm item1 = (Alarm)activity.adapter.getItem(0);
        Alarm item2 = activity.adapter.getCount() > 1 ? (Alarm)activity.adapter.getItem(1) : null;
        AlarmDbHelper.getInstance(activity).updateAlarm(item1);
        if (item2 != null) AlarmDbHelper.getInstance(activity).updateAlarm(item2);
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
