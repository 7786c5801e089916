/*
 * Holds one immutable set of accelerometer thresholds and swaps it as a whole when the online
 * parameters are read again. The engine calls current on every accelerometer sample, so a swap in
 * update takes effect from the next sample.
 */
package com.talsaro.stepdetector;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsaro.yuebase.controller.config.OnlineParameter.IOnlineParameter;
import com.talsaro.yuebase.controller.config.OnlineParameter.OnlineParameter;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accelerometer step thresholds, from the "step_config" online group or the defaults below. A step
 * is counted when the acceleration magnitude rises above accHigh after having fallen below accLow,
 * at least minStepMillis after the previous step.
 */
class StepDetectConfig {
    private static final double kDefaultAccHigh = 10.8;
    private static final double kDefaultAccLow = 9.0;
    private static final long kDefaultMinStepMillis = 250;
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long kAutoUpdateGap = 24 * 3600 * 1000L;

    /**
     * Replaced, never changed in place; volatile so the sensor thread sees a new set written by
     * update.
     */
    private static volatile StepDetectConfig sCurrent;

    final double accHigh;
    final double accLow;
    final long minStepMillis;

    private StepDetectConfig(IOnlineParameter p) {
        accHigh = p.getDouble("acc_high", kDefaultAccHigh);
        accLow = p.getDouble("acc_low", kDefaultAccLow);
        minStepMillis = p.getLong("min_step_ms", kDefaultMinStepMillis);
    }

    static StepDetectConfig current() {
        if (sCurrent == null) {
            sCurrent = new StepDetectConfig(OnlineParameter.stepOnlineParameter());
        }
        return sCurrent;
    }

    static void update(Context context, boolean manual) {
        SharedPreferences prefs = context.getSharedPreferences("step_detector", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // The stored time defaults to 0, so the first automatic update always fetches. Later ones
        // fetch only when more than a day has passed, so nothing is fetched 23 hours after the
        // last request.
        if (manual || now - prefs.getLong("config_update_time", 0) > kAutoUpdateGap) {
            // The time is recorded when the request is made, so the one-day gap counts from the
            // request.
            prefs.edit().putLong("config_update_time", now).apply();
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
        }
        // Rebuilt even when no fetch was made, from whatever the online parameters hold now.
        sCurrent = new StepDetectConfig(OnlineParameter.stepOnlineParameter());
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("acc_high", accHigh).put("acc_low", accLow).put("min_step_ms", minStepMillis);
        } catch (JSONException e) {
        }
        return json;
    }
}
