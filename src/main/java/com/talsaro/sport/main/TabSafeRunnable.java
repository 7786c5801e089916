/*
 * Runnable that asks the tab activity for a location. Any Throwable is printed and swallowed, so a
 * failure never escapes the posted task.
 */
package com.talsaro.sport.main;

class TabSafeRunnable implements Runnable {
    final TabSlimActivity activity;

    TabSafeRunnable(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.requestLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
