/*
 * Receiver bound to one training activity: it ignores every action except ACTION_SCREEN_ON and
 * then calls that activity's refreshPace.
 */
package com.talsaro.sport.ui.fitness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen comes back on during training, shows the current pace again at once instead of
 * waiting for the next update.
 */
class ScreenOnReceiver extends BroadcastReceiver {
    final ActivityStartFitnessTraining activity;

    ScreenOnReceiver(ActivityStartFitnessTraining activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            activity.refreshPace();
        }
    }
}
