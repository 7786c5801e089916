/*
 * Reports a failed sync to the owner's footprint view.
 */
package com.talsaro.sport.bracelet.dostyle;

/**
 * A sync progress of -1 (failure): the loading panel shows the sync error.
 */
class ProgressRunnable implements Runnable {
    final AutoRunInfoView owner;

    ProgressRunnable(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The error is shown before the sync flag is cleared; both steps are skipped when the
        // owner has no footprint view.
        if (owner.footprintView != null) {
            owner.footprintView.showSyncError();
            owner.footprintView.clearSyncFlag();
        }
    }
}
