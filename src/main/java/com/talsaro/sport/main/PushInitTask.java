/*
 * Runnable that starts push setup with the app context from ShadowApp when ModuleHub supplies a
 * push module.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.ModuleHub;

class PushInitTask implements Runnable {

    final RejoiceApplication application;

    /**
     * 构造任务
     * @param aApplication 对应{@link RejoiceApplication}
     */
    PushInitTask(RejoiceApplication aApplication) {
        this.application = aApplication;
    }

    @Override
    public void run() {
        try {
            // A null module skips setup, and any Throwable is ignored, so it never reaches the
            // thread running this task.
            if (ModuleHub.modulePush() != null) {
                ModuleHub.modulePush().initPush(ShadowApp.context());
            }
        } catch (Throwable ignore) {
        }
    }
}
