/*
 * Click handler for the welcome ad. It stops the countdown, leaves the screen through goNext and
 * logs the open_ad_skin analytics event.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;

class WelcomeAdClickListener implements View.OnClickListener {
    final WelcomeActivity_ activity;

    WelcomeAdClickListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countdown.cancel();
        activity.goNext();
        MobclickAgent.onEvent(ShadowApp.context(), "open_ad_skin");
    }
}
