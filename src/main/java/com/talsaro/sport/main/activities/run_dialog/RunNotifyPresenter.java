/*
 * Coordinates the main tab's notification bar and its popup queries. The constructor creates a
 * RunNotifyPresenter2 scheduler and registers this presenter on EventBus from the UI thread.
 * onEvent answers the first kQueryNotify by calling scheduler.requestIfNotShownToday, and sends
 * every later or non-query event to onError, which clears the bar. checkRunningNotify either shows
 * the recycled-state notice at once or schedules GpsVersionCheckTask five seconds later. release
 * dismisses the scheduler and unregisters from EventBus.
 */
package com.talsaro.sport.main.activities.run_dialog;

import android.content.Context;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.entries.NotifyBarType;
import com.talsaro.sport.main.NotifyBarListener;

import de.greenrobot.event.EventBus;

/**
 * RunNotifyPresenter: 弹窗管理类
 */
public class RunNotifyPresenter implements ReleaseAble, NotifyCallback {
    /**
     * Package-visible so GpsVersionCheckTask can show notices through it; showNotify and onError
     * check it for null.
     */
    NotifyBarListener notifyBar;
    Context context;
    private RunNotifyPresenter2 scheduler;
    /**
     * Only the first query event in this presenter's lifetime can trigger a request.
     */
    private boolean firstQuery = true;

    private static final String runningNotifyKey = "set_running_notify_key";
    private static final String showSettingTsKey = "ts_show_setting_in_running";

    public RunNotifyPresenter(Context context, NotifyBarListener notifyBarListener) {
        this.context = context;
        notifyBar = notifyBarListener;
        scheduler = new RunNotifyPresenter2(this);
        HandlerUtil.runOnUiThread(new RegisterEventBusTask(this));
    }

    public void checkRunningNotify() {
        // The defaults are 1 (enabled) and timestamp 0, so without stored values the else branch
        // runs.
        int enable = AppInstance.mulProcessPreferences().getInt(runningNotifyKey, 1);
        long showTs = AppInstance.mulProcessPreferences().getLong(showSettingTsKey, 0);
        // Both conditions must hold. For example, enable 0 with a timestamp from yesterday
        // schedules the delayed check instead.
        if (enable == 0 && TimeUtil.isSameDay(showTs, System.currentTimeMillis())) {//今天已经弹窗提示过推送设置了
            notifyBar.onNotify(context.getString(R.string.tab_main_notify_bar_be_recycled_type_content), context.getString(R.string.check), NotifyBarType.BeRecycledType);
        } else {
            // The check runs on the UI thread after 5000 ms.
            HandlerUtil.runOnUiThreadDelay(new GpsVersionCheckTask(this), 5000);
        }
    }

    @Override
    public void showNotify(RunNotifyInfo notifyInfo) {
        if (notifyBar != null)
            notifyBar.onRunNotify(notifyInfo);
    }

    @Override
    public void onError(int code, String reason) {
        if (notifyBar != null)
            notifyBar.onNotifyCleared();
    }

    @Override
    public void release() {
        // The scheduler is dismissed before this presenter stops receiving events.
        scheduler.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventQueryNotify event) {
        // Events for logged-out or international users are ignored entirely, and the bar is not
        // cleared either.
        if (AppInstance.account().hasLogin() && !AppInstance.isInternational()) {
            if (firstQuery && event.type == EventQueryNotify.NotifyType.kQueryNotify) {
                firstQuery = false;
                scheduler.requestIfNotShownToday();
            } else {
                onError(0, null);
            }
        }
    }
}
