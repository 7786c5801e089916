/*
 * Reports the app's removal. The first instance built watches the app data directory for its own
 * deletion; when that fires, it stops watching and posts the uninstall report with the user id and
 * the device fields captured at construction. A static slot holds that first instance, so later
 * instances are still built but never watch and never report.
 */
package com.talsaro.sport;

import android.os.FileObserver;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;

/**
 * Watches the app's data directory; when it is deleted (the app is being removed) the uninstall is
 * reported once with the app and device versions given here. One watcher per process.
 */
public class UninstalledDaemon extends FileObserver {

    private static UninstalledDaemon sDaemon;

    private final YDHttpParams params;

    public UninstalledDaemon(String version, String channel, String phoneType, String sdkVersion, String osVersion) {
        super(ShadowApp.context().getApplicationInfo().dataDir, FileObserver.DELETE_SELF);
        // The user id is read here, at construction, so the report carries the account that was
        // logged in when the watcher was made.
        params = new YDHttpParams("user_id", AppInstance.uid(), "version", version, "channel", channel,
                "phone_type", phoneType, "sdk_version", sdkVersion, "os_version", osVersion);
        // The class lock keeps two concurrent constructors from both claiming the slot; the one
        // that loses returns before startWatching and stays idle.
        synchronized (UninstalledDaemon.class) {
            if (sDaemon != null) {
                return;
            }
            sDaemon = this;
        }
        startWatching();
    }

    @Override
    public void onEvent(int event, String path) {
        // The event is a bit mask, so the flag is tested with a bitwise AND rather than compared
        // for equality.
        if ((event & FileObserver.DELETE_SELF) != 0) {
            stopWatching();
            NetWork.netWork().asyncPost(NetConfigs.urlWithHost("/report/uninstall"), params, null);
        }
    }
}
