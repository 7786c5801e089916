/*
 * Keeps an alarm's repeat mask in step with one day box after a click. The box's tag holds that
 * day's bit: the bit is ORed in when the box is now checked and XORed out when it is not. Only the
 * in-memory Alarm changes.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;
import android.widget.CheckBox;

class AlarmRepeatCheckListener implements View.OnClickListener {
    final AlarmListAdapter adapter;
    final int position;

    AlarmRepeatCheckListener(AlarmListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!((CheckBox) v).isChecked()) {
            AlarmListAdapter alarmListAdapter = this.adapter;
            // Reached only when the box is unchecked. For example, mask 7 with tag 2 gives 5.
            alarmListAdapter.items.get(this.position).setRepeateMode(this.adapter.items.get(this.position).getRepeateMode() ^ ((Integer) v.getTag()).intValue());
            return;
        }
        AlarmListAdapter alarmListAdapter2 = this.adapter;
        alarmListAdapter2.items.get(this.position).setRepeateMode(this.adapter.items.get(this.position).getRepeateMode() | ((Integer) v.getTag()).intValue());
    }
}
