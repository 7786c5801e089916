/*
 * Abstract control of step counting: starting, stopping and restarting it, resetting the sensor,
 * checking the step databases and reloading the count, plus sendAction, which takes an int.
 * Alongside these are the string keys and action names and the int action codes.
 */
package com.talsaro.yuebase.imodule.sport;

import android.content.Context;

/*
 * 统计步数相关
 * */

public abstract class IStepService {
    /**
     * Each key value equals its constant name.
     */
    public static final String kKeyTodayStepCount = "kKeyTodayStepCount";
    public static final String kKeyUserTodayStepTargetValue = "kKeyUserTodayStepTargetValue";
    public static final String kActionDayStepCountChanged = "kActionDayStepCountChanged";
    public static final String kActionStepCountDayTargetChanged = "kActionStepCountDayTargetChanged";
    /**
     * The value says step while the constant name says custom; matching uses the value.
     */
    public static final String kActionOpenCustomNotification = "action_open_step_notification";
    public static final String kActionCloseCustomNotification = "action_close_custom_notification";

    /**
     * Distinct codes 1 to 9, each used once; no constant uses 0.
     */
    public static final int kActionStart = 1;
    public static final int kActionStop = 2;
    public static final int kActionRestart = 3;
    public static final int kActionCheckStepDb = 4;
    public static final int kActionCheckLocalStepDb = 5;
    public static final int kActionResetSensor = 6;
    public static final int kActionUpdateStepCount = 7;
    public static final int kActionStartNotifyStepChanged = 8;
    public static final int kActionStopNotifyStepChanged = 9;

    public abstract void tryAutoStart(Context context);

    public abstract void tryStart(Context context);

    public abstract void tryStop(Context context);

    public abstract void tryResetSensor(Context context);

    public abstract void sendAction(Context context, int action);

    public abstract void checkStepDB(Context context);

    public abstract void checkLocalStepDB(Context context);

    public abstract void reloadStepCount(Context context);

    public abstract void tryRestart(Context context);
}
