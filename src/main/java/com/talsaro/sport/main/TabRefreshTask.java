/*
 * Runnable that calls refreshChallengeList on the tab activity when it runs.
 */
package com.talsaro.sport.main;

class TabRefreshTask implements Runnable {
    final TabSlimActivity activity;

    TabRefreshTask(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshChallengeList();
    }
}
