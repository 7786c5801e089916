/*
 * Runnable that starts the sport module's main service with the application context when the
 * module returns one. Anything thrown is swallowed without logging, so a failed start is neither
 * reported nor rethrown.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.ModuleHub;

class StartServiceRunnable implements Runnable {
    final WelcomeActivity_ activity;

    StartServiceRunnable(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (ModuleHub.moduleSport().iMainService() != null) {
                ModuleHub.moduleSport().iMainService().start(ShadowApp.context());
            }

        } catch (Throwable ex) {
        }
    }
}
