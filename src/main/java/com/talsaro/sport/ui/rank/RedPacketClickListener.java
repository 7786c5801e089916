/*
 * Row click handler built for one fixed position by RedPacketTaskAdapter. It looks up the task at
 * that position in the adapter's tasks list and lets the adapter handle it. It then reports a
 * "red_packet_task" event with the task title and notifies the adapter's listener if one is set.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;

import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.run.domain.RedPacketTask;

class RedPacketClickListener implements View.OnClickListener {
    final RedPacketTaskAdapter owner;
    final int position;

    RedPacketClickListener(RedPacketTaskAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at construction, so the list must still hold an entry there;
        // otherwise get throws IndexOutOfBoundsException.
        RedPacketTask task = owner.tasks.get(position);
        owner.handleTaskClick(task);
        Report.reportData("red_packet_task", owner.tasks.get(position).getTitle());

        if (owner.listener != null) {
            owner.listener.onTaskClick(task);
        }
    }
}
