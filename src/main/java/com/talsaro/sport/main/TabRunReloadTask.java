/*
 * Runnable that runs TabRunView2's onWindowResumed handling whenever it is executed.
 */
package com.talsaro.sport.main;

class TabRunReloadTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    TabRunReloadTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        this.tabRunView.onWindowResumed();
    }
}
