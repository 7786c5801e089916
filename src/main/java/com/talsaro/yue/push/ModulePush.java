/*
 * Backed only by local notifications: initPush schedules the daily goal check and marks the module
 * started, and jumpActivityIntent builds the tap target. stopPush only clears the flag and leaves
 * the scheduled check in place.
 */
package com.talsaro.yue.push;

import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.push.DailyGoalAlarmScheduler;
import com.talsaro.yuebase.imodule.IModulePush;

/**
 * The push module ModuleHub builds by name. No remote push service is present, so the messages
 * are the app's own local notifications (daily goal check, share reward); a tap on one opens
 * ActivityPushJump, which routes the payload like any notification.
 */
public class ModulePush extends IModulePush {
    private static final String TAG = "ModulePush";

    /**
     * Read only by logPushInfo; it records calls, not whether an alarm is actually pending.
     */
    private boolean started;

    @Override
    public void initPush(Context context) {
        DailyGoalAlarmScheduler.getInstance().scheduleDailyCheck();
        started = true;
    }

    @Override
    public Intent jumpActivityIntent(Context context) {
        Intent intent = new Intent(context, ActivityPushJump.class);
        // NEW_TASK lets the intent be started from a non-activity context such as a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void stopPush(Context context) {
        started = false;
    }

    @Override
    public void logPushInfo() {
        YDLog.e(TAG, "push started: " + started + ", channel: local notifications");
    }
}
