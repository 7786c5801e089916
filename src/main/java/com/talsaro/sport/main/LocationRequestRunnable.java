/*
 * Runnable that requests a single location fix from the location module, using the map type from
 * the user config. The fix is delivered to a new LocationJsCallback bound to the JS interface.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.yuebase.imodule.ModuleHub;

class LocationRequestRunnable implements Runnable {
    final YDWebJsInterface jsInterface;

    LocationRequestRunnable(YDWebJsInterface YDWebJsInterface) {
        jsInterface = YDWebJsInterface;
    }

    @Override
    public void run() {
        try {
            ModuleHub.moduleLocation().locMapControl(SportUserConfig.getInstance().locMapType()).requestSingleLoc(jsInterface.new LocationJsCallback());
        } catch (Throwable ex) {
            // Anything thrown while building or sending the request is logged, and no location
            // then reaches the callback.
            ex.printStackTrace();
        }
    }
}
