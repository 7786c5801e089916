/*
 * Parses the notification payload from the "json" extra, files a click report when the payload has
 * report_cmd, and hands the routing fields to NotifyRouter before closing.
 */
package com.talsaro.yue.push;

import android.app.Activity;
import android.os.Bundle;

import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.ui.NotifyRouter;

import org.json.JSONObject;

/**
 * Opened by a tap on a notification: reports the click (report_cmd, report_msg) and routes the
 * payload (extra "json": notify_type, param, url, native_cmd) through NotifyRouter, then closes.
 */
public class ActivityPushJump extends Activity {
    public static final String kKeyJson = "json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(kKeyJson);
        JSONObject payload = null;
        // A missing extra or malformed JSON leaves payload null; the exception is printed and the
        // screen closes without reporting or routing.
        try {
            payload = json != null ? new JSONObject(json) : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (payload == null) {
            finish();
            return;
        }
        // With a null fallback, an absent report_cmd key skips the report entirely.
        String reportCmd = payload.optString("report_cmd", null);
        if (reportCmd != null) {
            Report.reportEvent(reportCmd, payload.optString("report_msg", ""));
        }
        NotifyRouter.routeNotify(this, payload.optString("notify_type", null), payload.optString("param", null),
                payload.optString("url", null), payload.optInt("native_cmd", 0));
        // The router may already have finished this activity, so finish is called only if it has
        // not.
        if (!isFinishing()) finish();
    }
}
