/*
 * Background check that asks the battery utility to set app protection for this app's package, but
 * only on a rooted device. It then stores the start of the day of the given time under
 * "checkprotectapp" in the app preferences.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.utils.HuaweiBatteryUtils;
import com.talsaro.sport.common.utils.Utils;

class ProtectAppCheckTask implements Runnable {
    final TabSlimActivity activity;
    final long time;

    ProtectAppCheckTask(TabSlimActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        if (Utils.isAppRoot()) {
            try {
                HuaweiBatteryUtils.setAppProtection("com.talsaro.rejoice.huawei", 1, ShadowApp.context());
            } catch (Throwable e) {
                // Failures are only printed, so the day stamp below is written whether or not the
                // call succeeded.
                e.printStackTrace();
            }
        }
        // The day's start is stored rather than the raw time. apply writes to disk asynchronously.
        ShadowApp.instance().appPreference().edit().putLong("checkprotectapp", TimeUtil.dayBeginningOf(this.time)).apply();
    }
}
