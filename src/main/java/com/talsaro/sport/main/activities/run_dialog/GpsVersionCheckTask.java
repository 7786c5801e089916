/*
 * Delayed task, scheduled by RunNotifyPresenter.checkRunningNotify, that shows at most one notice
 * on the presenter's notify bar. At most once per 24 hours it checks whether the GPS provider is
 * off; if so, it shows a location prompt and stops. Otherwise, for non-international builds, it
 * shows a prompt whenever NetWork.versionCode exceeds the last stored version code. Both checks
 * store their markers before notifying.
 */
package com.talsaro.sport.main.activities.run_dialog;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.main.entries.NotifyBarType;

class GpsVersionCheckTask implements Runnable {
    final RunNotifyPresenter presenter;

    GpsVersionCheckTask(RunNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Without a listener nothing can be shown, so neither the timestamp nor the version code
        // is updated.
        if (presenter.notifyBar != null) {
            long lastReportGpsTs = UserInstance.userMulProcessPreferences().getLong("last_report_gps_ts", 0);
            // 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in int arithmetic. The
            // timestamp is written before the GPS check, so a check that throws still waits a day
            // before it runs again.
            if (System.currentTimeMillis() - lastReportGpsTs >= 24 * 3600 * 1000) {
                UserInstance.userMulProcessPreferences().setLong("last_report_gps_ts", System.currentTimeMillis());
                try {
                    LocationManager lm = (LocationManager) presenter.context.getSystemService(Context.LOCATION_SERVICE);
                    if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // The SDK level picks one of two prompt texts; both use the same button
                        // label and LocationType.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            presenter.notifyBar.onNotify(presenter.context.getString(R.string.sport_main_TabSlimActivity_check_gps_dialog_message_1), presenter.context.getString(R.string.to_setting), NotifyBarType.LocationType);
                        } else {
                            presenter.notifyBar.onNotify(presenter.context.getString(R.string.sport_main_TabSlimActivity_check_gps_dialog_message_2), presenter.context.getString(R.string.to_setting), NotifyBarType.LocationType);
                        }
                        // Returning here skips the version check on this run.
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!AppInstance.isInternational()) {
                // The default of 0 makes a fresh install count as upgraded. For example,
                // versionCode 120 against 0 shows the prompt once and stores 120.
                int oldVersionCode = ShadowApp.preferences().getInt("pre_version_code", 0);
                final int newVersionCode = NetWork.versionCode;
                if (newVersionCode > oldVersionCode) {
                    ShadowApp.preferences().edit().putInt("pre_version_code", newVersionCode).apply();
                    presenter.notifyBar.onNotify(presenter.context.getString(R.string.tab_main_notify_bar_no_get_reward_type_content), presenter.context.getString(R.string.check), NotifyBarType.BackgroundCannotGetRewardType);
                }
            }
        }
    }
}
