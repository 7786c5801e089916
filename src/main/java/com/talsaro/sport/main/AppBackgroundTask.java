/*
 * Runs the work due when the app goes to the background: an installed-app report gated by a
 * timestamp, a push of queued statistics, and a notice to the IM module. The gate is kept in the
 * multi-process preferences under "report_apps" and compared with the time given by the caller.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.utils.AppInfoUtils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yue.statistics.YDStatistics;
import com.talsaro.yuebase.imodule.ModuleHub;

class AppBackgroundTask implements Runnable {
    final TabSlimActivity activity;
    final long time;

    AppBackgroundTask(TabSlimActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        // report the installed app list at most once every three days
        if (this.time - AppInstance.mulProcessPreferences().getLong("report_apps", 0) > 259200000) {
            AppInfoUtils.reportInstallList();
            // The stamp is written only after the report returns, so a report that throws leaves
            // the old stamp and the report is tried again on a later run.
            AppInstance.mulProcessPreferences().setLong("report_apps", this.time);
        }
        // Runs on every call, whether or not the report gate passed.
        YDStatistics.tryPush("http://report.example/ydreport/report_batch", 5);
        try {
            // Wrapped so a failure in the IM module is only printed and does not escape the
            // runnable.
            ModuleHub.moduleIM().imMgr().onAppEnterBackground();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
