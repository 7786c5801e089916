/*
 * Main-thread handler for BraceletMain. Only message 1 is acted on: it posts a new StepModeApplier
 * instead of running it inline, so that step runs after any messages already queued.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * BraceletMain's handler: message 1 syncs the next day of the distribution list (StepModeApplier).
 */
class BraceletMainWrapper extends Handler {
    final BraceletMain main;

    BraceletMainWrapper(BraceletMain main) {
        super(Looper.getMainLooper());
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            post(new StepModeApplier(this));
        }
    }
}
