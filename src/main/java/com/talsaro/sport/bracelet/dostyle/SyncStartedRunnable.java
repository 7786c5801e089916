/*
 * Finishes a sync round on the owner: marks it synced, clears the footprint view's flag and
 * loading panel, then refreshes the last day item.
 */
package com.talsaro.sport.bracelet.dostyle;

/**
 * Runs when the synced days are saved (the control's onSyncStarted): ends the sync round, hides the
 * loading panel and reloads the current day page from the database.
 */
class SyncStartedRunnable implements Runnable {
    final AutoRunInfoView owner;

    SyncStartedRunnable(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showAlreadySynced();
        if (owner.footprintView != null) {
            owner.footprintView.clearSyncFlag();
            owner.footprintView.hideLoading();
        }
        // Only the last entry of dayItems is refreshed; an empty list skips the refresh.
        if (owner.dayItems.size() > 0) {
            owner.dayItems.get(owner.dayItems.size() - 1).refreshDisplay();
        }
    }
}
