/*
 * Runnable that asks the tab activity to request location permission when it runs.
 */
package com.talsaro.sport.main;

class TabStartTask implements Runnable {
    final TabSlimActivity activity;

    TabStartTask(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.requestLocationPermission();
    }
}
