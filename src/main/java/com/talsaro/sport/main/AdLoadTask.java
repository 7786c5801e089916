/*
 * Runnable that fetches splash ad data from SplashAdManager and hands it to TabRunView2.parseAd; a
 * null result leaves the view untouched.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.controller.ad.SplashAdManager;

import org.json.JSONObject;

class AdLoadTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    AdLoadTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        JSONObject adJson = SplashAdManager.getAdData();
        if (adJson != null) {
            this.tabRunView.parseAd(adJson);
        }
    }
}
