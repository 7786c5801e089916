/*
 * Runnable that loads the step-detector, sport and location modules through ModuleHub, in that
 * order. Each call has its own catch that ignores any Throwable, so a module that fails does not
 * stop the later ones from loading.
 */
package com.talsaro.sport.main;

import com.talsaro.yuebase.imodule.ModuleHub;

class LocationModulesTask implements Runnable {

    final RejoiceApplication application;

    /**
     * 构造位置任务
     * @param aApplication 对应 {@link RejoiceApplication}
     */
    LocationModulesTask(RejoiceApplication aApplication) {
        this.application = aApplication;
    }

    @Override
    public void run() {
        try {
            ModuleHub.moduleStepDetector();
        } catch (Throwable ignore) {
        }
        try {
            ModuleHub.moduleSport();
        } catch (Throwable ignore) {
        }
        try {
            ModuleHub.moduleLocation();
        } catch (Throwable ignore) {
        }
    }
}
