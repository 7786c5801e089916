/*
 * Keeps two per-user preferences, an on flag and the time of the last good sync, and drives
 * DataUploader to run a sync. tryLogin allows an automatic sync only for a signed-in user with QQ
 * bound, the flag set, a live token and an hour passed since the last sync. The instance startSync
 * puts a one-shot listener on the shared DataUploader and starts it. On the result it records the
 * time if the sync succeeded, clears the listener, posts a notification if asked and calls the
 * callback. The static startSync only sets the flag.
 */
package com.talsaro.sport.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;

/**
 * Sync of the user's data to QQ Health: whether it is switched on, when it last succeeded, and a
 * sync run with its result (to a callback, and as a notification when asked).
 */
public class DataSyncHelper {

    private static final String kKeySyncOn = "qq_health_sync_on";
    private static final String kKeyLastSync = "qq_health_last_sync";
    /**
     * One hour in milliseconds. With no sync recorded the last time reads 0, so the interval check
     * always passes the first time.
     */
    private static final long kAutoSyncInterval = 60 * 60 * 1000L;
    /**
     * A fixed id, so each result notification replaces the one before instead of stacking.
     */
    private static final int kNotificationId = 0x5153;

    public enum NotifyWay {
        kNotifyNone,
        kNotifyNotification
    }

    public interface SyncCallback {
        void onResult(boolean succeeded);
    }

    private static DataSyncHelper instance;

    public static synchronized DataSyncHelper getInstance() {
        if (instance == null) {
            instance = new DataSyncHelper();
        }
        return instance;
    }

    /**
     * Switches the sync on for this user; tryLogin then syncs by itself.
     */
    public static void startSync() {
        // Only stores the flag. No upload runs until tryLogin or the instance startSync is called.
        UserInstance.userPreferences().edit().putBoolean(kKeySyncOn, true).apply();
    }

    public static void markSynced() {
        UserInstance.userPreferences().edit().putLong(kKeyLastSync, System.currentTimeMillis()).apply();
    }

    public static String getSyncTitle() {
        return ShadowApp.context().getString(R.string.qq_health_sync_title);
    }

    /**
     * Milliseconds of the last successful sync, 0 if none.
     */
    public long getLastSyncTime() {
        return UserInstance.userPreferences().getLong(kKeyLastSync, 0);
    }

    /**
     * On the main screen's start: a signed-in user with sync switched on, a bound QQ and a valid
     * QQ sign-in is synced when the last sync is more than an hour old.
     */
    public void tryLogin() {
        if (!AppInstance.account().hasLogin() || !AppInstance.account().hasBindQQ()) {
            return;
        }
        if (!UserInstance.userPreferences().getBoolean(kKeySyncOn, false)
                || Configs.getInstance().getIsTokenOut()
                || TextUtils.isEmpty(Configs.getInstance().getToken())) {
            return;
        }
        if (System.currentTimeMillis() - getLastSyncTime() > kAutoSyncInterval) {
            startSync(NotifyWay.kNotifyNone, null, ShadowApp.context(), null);
        }
    }

    public void startSync(final NotifyWay way, final String title, final Context context, final SyncCallback callback) {
        // DataUploader has a single listener slot, so this replaces any listener set before. If an
        // upload is already running, DataUploader ignores the new start, and the running upload's
        // result goes to this newer listener.
        DataUploader.getInstance().setListener(new DataUploader.UploadListener() {
            @Override
            public void onProgress(int progress, DataUploader.UploadType type) {
            }

            @Override
            public void onComplete() {
                // The time is written only on success, so after a failed run the next tryLogin
                // tries again.
                markSynced();
                finish(true);
            }

            @Override
            public void onError(String type) {
                finish(false);
            }

            private void finish(boolean succeeded) {
                // Clearing the slot makes the listener one-shot, so uploads started elsewhere
                // later do not reach this caller.
                DataUploader.getInstance().setListener(null);
                if (way == NotifyWay.kNotifyNotification) {
                    notifyResult(context, title, succeeded);
                }
                if (callback != null) {
                    callback.onResult(succeeded);
                }
            }
        });
        DataUploader.getInstance().startSync();
    }

    private static void notifyResult(Context context, String title, boolean succeeded) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When there is no NotificationManager, nothing is posted, but the callback in finish
        // still runs afterwards.
        if (nm == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(context.getString(succeeded ? R.string.qq_health_sync_succeeded : R.string.qq_health_sync_failed))
                .setAutoCancel(true);
        nm.notify(kNotificationId, builder.build());
    }
}
