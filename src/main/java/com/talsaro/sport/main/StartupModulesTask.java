/*
 * Runnable that loads app modules through ModuleHub in a fixed order: step detector, sport, the
 * main service if the account has a user, then fitness video, push, location and review. Each step
 * has its own catch that ignores any Throwable, so one module that fails does not stop the rest.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IMainService;

/**
 * 启动应用后，各模块预先加载任务
 */
class StartupModulesTask implements Runnable {

    final RejoiceApplication application;

    /**
     * 构造任务
     * @param aApplication 对应{@link RejoiceApplication}
     */
    StartupModulesTask(RejoiceApplication aApplication) {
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
        // Configs.isServicingRunning is set only after start2 returns without throwing, so the
        // flag is left unchanged when there is no user or the start fails.
        if (AppInstance.account().hasUser()) {
            try {
                // 启动主服务
                IMainService.start2(ShadowApp.context());
                Configs.isServicingRunning.set(true);
            } catch (Throwable ignore) {
            }
        }
        try {
            ModuleHub.moduleFitnessVideo();
        } catch (Throwable ignore) {
        }
        try {
            ModuleHub.modulePush();
        } catch (Throwable ignore) {
        }
        try {
            ModuleHub.moduleLocation();
        } catch (Throwable ignore) {
        }
        try {
            ModuleHub.moduleReview();
        } catch (Throwable ignore) {
        }
    }
}
