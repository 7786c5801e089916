/*
 * On dialog dismiss it restarts the countdown with 1000, unless the right button set adShown. In
 * that case it only resets the flag, so the next dismiss counts down again.
 */
package com.talsaro.sport.main;

import android.content.DialogInterface;

class WelcomeDismissListener implements DialogInterface.OnDismissListener {
    final WelcomeActivity_ activity;

    WelcomeDismissListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.adShown) {
            activity.  startCountdown(1000L);
        } else {
            activity.adShown = false;
        }
    }
}
