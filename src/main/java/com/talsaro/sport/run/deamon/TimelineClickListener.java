package com.talsaro.sport.run.deamon;

import android.view.View;

/**
 * Listener set on the run info icon of each run row. It keeps a reference to the adapter.
 */
class TimelineClickListener implements View.OnClickListener {
    final FootTimelineAdapter adapter;

    TimelineClickListener(FootTimelineAdapter adapter) {
        this.adapter = adapter;
    }

    // Clicks on the run info icon are ignored
    @Override
    public void onClick(View v) {
    }
}
