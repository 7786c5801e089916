/*
 * Drives a 50-tick connection countdown on BraceletMain's reconnectTimer. Each tick updates the
 * bracelet view, and at tick 10 it sends a reconnect broadcast once, if reconnecting is enabled
 * and the device is still disconnected.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.common.Configs;

import java.util.TimerTask;

class ReconnectTimerTask extends TimerTask {
    final BraceletMain main;
    final boolean reconnectEnabled;

    ReconnectTimerTask(BraceletMain braceletMain, boolean z) {
        this.main = braceletMain;
        this.reconnectEnabled = z;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        if (this.main.pendingCount < 50) {
            if (this.main.braceletView != null) {
                // The value is shown before the increment, so the first tick shows 50 and the
                // fiftieth shows 1.
                this.main.braceletView.showConnectingCountdown(50 - this.main.pendingCount);
            }
            this.main.pendingCount++;
            if (this.main.pendingCount == 10 && this.reconnectEnabled && !Configs.getInstance().isDeviceConnect()) {
                this.main.sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.action_ble_reconnect"));
                return;
            }
            return;
        }
        // On the tick after the fiftieth, stops the timer and resets the shared state so a new
        // countdown can start from zero.
        this.main.reconnectTimer.cancel();
        this.main.reconnectTimer = null;
        if (this.main.braceletView != null) {
            this.main.braceletView.showNotConnected();
        }
        this.main.reconnecting = false;
        this.main.pendingCount = 0;
    }
}
