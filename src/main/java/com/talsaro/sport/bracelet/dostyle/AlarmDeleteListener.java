/*
 * Handles a tap on an alarm row's delete icon. It removes the alarm at the stored position from
 * the adapter's shared list, deletes the same alarm from the database by its id, and then redraws
 * the list.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.sport.person.domain.Alarm;
import com.talsaro.sport.person.db.AlarmDbHelper;

class AlarmDeleteListener implements View.OnClickListener {
    final AlarmListAdapter adapter;
    final int position;

    AlarmDeleteListener(AlarmListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Alarm alarm = this.adapter.items.get(this.position);
        this.adapter.items.remove(alarm);
        AlarmDbHelper.getInstance(this.adapter.context).deleteAlarm(alarm.getId());
        this.adapter.notifyDataSetChanged();
    }
}
