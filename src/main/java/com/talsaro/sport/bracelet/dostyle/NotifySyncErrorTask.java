/*
 * Runs on the UI thread through notifySyncError and passes the error to the distribution listener;
 * it does nothing when no listener is set.
 */
package com.talsaro.sport.bracelet.dostyle;

class NotifySyncErrorTask implements Runnable {
    final BraceletMainView mainView;

    NotifySyncErrorTask(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mainView.distributionListener != null) {
            this.mainView.distributionListener.onError();
        }
    }
}
