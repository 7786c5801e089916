/*
 * Pushes the activity's height and weight to the connected band, with the call chosen by the
 * configured band type. It then always calls saveBodyInfo on the activity.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;

class BandSyncRunnable implements Runnable {
    final BodyInfoActivity activity;

    BandSyncRunnable(BodyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Configs.getInstance().getBandType() == 1) {
            // Band type 1 sends only when the screen was opened from the bracelet. Band type 3
            // needs a connected braceletDevice. Any other type skips the band.
            if (activity.fromBracelet) {
                BraceletManager.getInstance().setBodyInfo(activity.height, activity.weight, (byte) 0, (byte) 0, (byte) 0);
            }
        } else if (Configs.getInstance().getBandType() == 3) {
            if (activity.braceletDevice != null) {
                activity.braceletDevice.setUserProfile("1", "25", activity.height + "",
                        activity.weight + "", "50");
            }
        }
        // Runs on every path, including when no band call was made.
        activity.saveBodyInfo();
    }
}
