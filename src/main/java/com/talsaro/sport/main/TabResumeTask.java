/*
 * Runnable that starts the tab activity's background tasks through startBackgroundTasks when it
 * runs.
 */
package com.talsaro.sport.main;

class TabResumeTask implements Runnable {
    final TabSlimActivity activity;

    TabResumeTask(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startBackgroundTasks();
    }
}
