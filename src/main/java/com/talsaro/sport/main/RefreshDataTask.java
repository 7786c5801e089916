/*
 * Runnable that reloads the activity's data list by calling query with a null argument.
 */
package com.talsaro.sport.main;

class RefreshDataTask implements Runnable {
    final TabSlimActivity activity;

    RefreshDataTask(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dataList.query(null);
    }
}
