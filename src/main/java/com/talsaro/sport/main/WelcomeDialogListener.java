/*
 * Welcome dialog buttons. The right one starts Tencent authorization and sets adShown, so
 * WelcomeDismissListener skips its countdown. The left one restarts the countdown with 1000.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.DialogClickListener;

class WelcomeDialogListener implements DialogClickListener {
    final WelcomeActivity_ activity;

    WelcomeDialogListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity. authWithTencent();
        activity.adShown = true;
    }

    @Override
    public void onLeftClick() {
        activity.  startCountdown(1000L);
    }
}
