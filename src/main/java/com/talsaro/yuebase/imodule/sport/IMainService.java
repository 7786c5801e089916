/*
 * Abstract control over the sport service: start, stop and restart it, start or cancel
 * pre-location, kill and restart the run process, and ask whether a location sport is running. The
 * static start2 starts a service by class name without needing any implementation. The ACTION
 * constants give the string values used to name actions.
 */
package com.talsaro.yuebase.imodule.sport;

import android.content.Context;
import android.content.Intent;

public abstract class IMainService {

    public abstract void start(Context context);

    public abstract void stop(Context context);

    public abstract void restart(Context context);

    public abstract boolean isInLocationSport();

    /**
     * setClassName(Context, String) pairs the context's package with the class name, so no
     * compile-time reference to the service class is needed. Any Throwable, such as a
     * SecurityException or an IllegalStateException from a refused background start, is swallowed,
     * so callers never learn whether the start happened.
     */
    public static void start2(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.talsaro.sport.service.RejoiceService");
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    public abstract void tryKillRunProcessAndRestart(Context context);

    public abstract void startPreLoc(Context context);

    public abstract void cancelPreLoc(Context context);

    private static final String kKeyAction = "action";
    public static final String ACTION_SHAKE_UNLOCK = "ACTION_SHAKE_UNLOCK";
    public static final String ACTION_RUN_TARGET_OBJECT = "ACTION_RUN_TARGET_OBJECT";
    public static final String ACTION_END_RUN_OBJECT = "ACTION_END_RUN_OBJECT";
    public static final String ACTION_SIT_LONG_MSG = "ACTION_SIT_LONG_MSG";
    public static final String ACTION_DEAMON_FOOT_UPDATED = "ACTION_DEAMON_FOOT_UPDATED";
    public static final String ACTION_YD_REJOICESERVICE_NEED_START = "ACTION_YD_REJOICESERVICE_NEED_START";
    public static final String ACTION_NEW_WEBSOCKET_INSTANCE = "ACTION_NEW_WEBSOCKET_INSTANCE";
    /**
     * The value carries an extra YD_ segment that the constant name lacks, so code must match on
     * the value, not the name.
     */
    public static final String ACTION_MOVE_TO_BACK = "ACTION_YD_MOVE_TO_BACK"; //切换到后台
    /**
     * These values are lowercase, unlike most others here; matching is exact, so the case matters.
     */
    public static final String ACTION_RESET_VOICE = "action_reset_voice"; //设置变声
    public static final String ACTION_LIKE_SPEEK = "action_like_speek"; //点赞一个人
    public static final String ACTION_REPORT_SPEEK = "action_report_speek"; //举报一个人
    public static final String ACTION_REPORT_MEMORY = "action_report_memory"; //举报内存情况
    public static final String ACTION_CHECK_RECOVERY = "action_check_recovery"; //检测
    public static final String ACTION_SENSOR_DATA_CHECK_START = "action_sensor_data_check_start";
    public static final String ACTION_SENSOR_DATA_CHECK_END = "action_sensor_data_check_end";
    public static final String ACTION_END_INNER_RUN_OBJECT = "ACTION_END_INNER_RUN_OBJECT";  //顺手平台跑完
    public static final String ACTION_END_OUT_RUN_OBJECT = "ACTION_END_OUT_RUN_OBJECT";   //户外运动跑完
}
