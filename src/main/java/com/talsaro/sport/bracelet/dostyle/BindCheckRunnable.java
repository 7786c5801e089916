/*
 * When run, opens the bracelet main screen only if the shared configuration reports a bound
 * device, then closes the pair-result page in either case.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.common.Configs;

class BindCheckRunnable implements Runnable {

    final DostylePairResultActivity activity;

    BindCheckRunnable(DostylePairResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Configs.getInstance().isBinded()) {
            Intent intent = new Intent(activity, BraceletMain.class);
            activity.startActivity(intent);
        }
        activity.closePage();
    }

}
