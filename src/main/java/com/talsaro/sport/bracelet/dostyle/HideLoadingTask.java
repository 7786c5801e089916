/*
 * Runs on the UI thread to hide the loading panel and clear the syncing flag, so a new sync can
 * start.
 */
package com.talsaro.sport.bracelet.dostyle;

class HideLoadingTask implements Runnable {
    final BraceletMainView mainView;

    HideLoadingTask(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.mainView.loadDeviceLayout.setVisibility(8);
        this.mainView.syncing.set(false);
    }
}
