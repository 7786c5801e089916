/*
 * A YDTimer whose firing reloads the bracelet view's data when BraceletMain has one; the
 * constructor values go straight to YDTimer.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.common.ui.YDTimer;

class SyncTimeoutTimer extends YDTimer {
    final BraceletMain main;

    SyncTimeoutTimer(BraceletMain braceletMain, long j, boolean z) {
        super(j, z);
        this.main = braceletMain;
    }

    @Override // com.talsaro.common.ui.YDTimer
    protected void onFire() {
        if (this.main.braceletView != null) {
            this.main.braceletView.refreshData();
        }
    }
}
