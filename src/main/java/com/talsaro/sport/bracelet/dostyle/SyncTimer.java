/*
 * Ticks during a sync to watch BraceletMainView's percentage. At 99 or above it hides loading and
 * cancels. If the value stays the same for more than 7 ticks in a row, it shows the sync error and
 * stops.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.common.ui.YDTimer;

class SyncTimer extends YDTimer {
    final BraceletMainView mainView;

    SyncTimer(BraceletMainView mainView, long interval, boolean fixedRate) {
        super(interval, fixedRate);
        this.mainView = mainView;
    }

    @Override // com.talsaro.common.ui.YDTimer
    protected void onFire() {
        if (this.mainView.syncPercent >= 99) {
            this.mainView.hideLoading();
            cancel();
        }
        // For example, a percentage stuck at 40 counts 1 through 8, and the error fires on the
        // eighth unchanged tick. Any change resets the count to 0.
        if (this.mainView.lastSyncPercent == this.mainView.syncPercent) {
            this.mainView.unchangedTicks++;
            if (this.mainView.unchangedTicks > 7) {
                this.mainView.showSyncError();
                this.mainView.syncing.set(false);
                cancel();
                return;
            }
            return;
        }
        this.mainView.lastSyncPercent = this.mainView.syncPercent;
        this.mainView.unchangedTicks = 0;
    }
}
