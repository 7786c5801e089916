/*
 * Flips the on/off state of the alarm at the row's position when its checkbox is clicked. State 0
 * becomes 1 and any other value becomes 0; only the in-memory Alarm changes.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

class AlarmStateToggleListener implements View.OnClickListener {
    final AlarmListAdapter adapter;
    final int position;

    AlarmStateToggleListener(AlarmListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.adapter.items.get(this.position).getState() == 0) {
            this.adapter.items.get(this.position).setState(1);
        } else {
            this.adapter.items.get(this.position).setState(0);
        }
    }
}
