/*
 * Runnable that clears TabRunView2's weather pop-up title when run.
 */
package com.talsaro.sport.main;

class StatusRefreshTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    StatusRefreshTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        this.tabRunView.clearWeatherPopTitle();
    }
}
