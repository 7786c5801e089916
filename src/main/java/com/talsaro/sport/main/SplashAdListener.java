/*
 * Splash-ad callbacks for the welcome activity. On load it shows the skip counter, reports the
 * impression and restarts the countdown for the ad's duration. On failure it stops the countdown
 * and moves on, and a click marks the ad as paused.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.yuebase.imodule.SplashListener;

class SplashAdListener implements SplashListener {
    final WelcomeActivity_ activity;

    SplashAdListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.label_skip_count).setVisibility(View.VISIBLE);
        Report.reportAd("baidu_open_ad_show");

        activity. countdown.cancel();
        // A duration of 1000 or less falls back to 500, so 800 gives 500 and 3000 stays 3000.
        activity.  startCountdown(activity.adItem.duration > 1000 ? activity.adItem.duration : 500L);
    }

    @Override
    public void onAdFailed() {
        activity.countdown.cancel();
        activity.goNext();
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdClick() {
        activity.adPaused = true;
    }
}
