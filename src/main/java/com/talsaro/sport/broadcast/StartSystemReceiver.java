/*
 * On each broadcast it receives, starts the sport module's main service through the module hub.
 */
package com.talsaro.sport.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.yuebase.imodule.ModuleHub;

public class StartSystemReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Throwable, errors included, is caught and printed rather than leaving the receiver.
        try {
            ModuleHub.moduleSport().iMainService().start(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
