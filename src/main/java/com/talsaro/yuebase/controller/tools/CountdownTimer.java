/*
 * The timer's fire and start share one counter: reset sets it, start reports it at once, and each
 * one-second tick lowers it by one before reporting. Without a reset the previous value is kept.
 */
package com.talsaro.yuebase.controller.tools;

import com.talsaro.common.ui.YDTimer;

/**
 * Counts seconds down on the main thread: start() reports the current second at once, then one
 * less every second. The count goes on below zero until stop(), so a subclass sees -1 as the end.
 */
public abstract class CountdownTimer {

    private long second;

    private final YDTimer timer = new YDTimer(1000, true) {
        @Override
        protected void onFire() {
            // Lowered before the report, so the first tick already shows one less than start did.
            second--;
            onCountdown(second);
        }
    };

    public void reset(long second) {
        this.second = second;
    }

    public void start() {
        // With reset(3) the callback sees 3 at once, then 2, 1, 0, -1 a second apart, and goes on
        // until stop().
        onCountdown(second);
        timer.start();
    }

    public void stop() {
        timer.cancel();
    }

    protected abstract void onCountdown(long second);
}
