/*
 * Notification listener that forwards each posted notification's ticker text, posting package and
 * extras bundle to the hardware module. It also owns the static debugMode flag, which both this
 * service and the call/SMS receiver read to decide whether to show diagnostic toasts.
 */
package com.talsaro.yuebase.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.ModuleHub;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@SuppressLint("OverrideAbstract")
public class YDNotificationService extends NotificationListenerService {
    public static boolean debugMode = false;
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notification.extras exists only from API 19, so on API 18 posted notifications are not
        // forwarded.
        if (Build.VERSION.SDK_INT >= 19) {
            Notification notification = sbn.getNotification();
            CharSequence tickText = notification.tickerText;
            String packgeName = sbn.getPackageName();
            ModuleHub.moduleHardwareOpen().onNewNotification(tickText, packgeName, notification.extras);
            if (debugMode) {
                Toast.makeText(ShadowApp.context(), "收到通知", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Flips debugMode and toasts the new state. The flag is a plain static, so it starts as false
     * again whenever the process restarts.
     */
    public static void toggetDebugMode() {
        if (debugMode) {
            debugMode = false;
            Toast.makeText(ShadowApp.context(), "关闭测试模式", Toast.LENGTH_SHORT).show();
        } else {
            debugMode = true;
            Toast.makeText(ShadowApp.context(), "开启测试模式", Toast.LENGTH_SHORT).show();
        }
    }
}
