/*
 * Reads the band's step slots that start after a saved progress mark, sends them in one POST, and
 * moves the mark forward only when the server answers ok. push and onNetFinished are synchronized
 * on the instance and share inPush and pushingUpToSec, so a second push is dropped while a request
 * is pending.
 */
package com.talsaro.yue.open.hardware;

import android.database.Cursor;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.record.sync.StepsPushImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.talsaro.yue.open.hardware.HardwareDbHelper.*;

/**
 * Sends the band's stored 15-minute step slots to the server with the app's step batch request
 * (the one StepsPushImp sends), each slot once: the start of the last slot the server took is kept.
 */
class BandStepsPush implements YDNetWorkBase.YDNetCallBack {

    private static final String kKeyLastPushedSec = "hardware_last_pushed_step_sec";

    private final HardwareDelegates.DbSource source;
    private boolean inPush = false;
    private long pushingUpToSec;

    BandStepsPush(HardwareDelegates.DbSource source) {
        this.source = source;
    }

    synchronized void push() {
        int uid = AppInstance.uid();
        // If a push is already under way or the uid is -1, the method returns here without
        // touching the database.
        if (inPush || uid == -1) {
            return;
        }
        long last = ShadowApp.kvPreferences().getLong(kKeyLastPushedSec, 0);
        JSONArray slots = new JSONArray();
        long upTo = last;
        Cursor c = source.db().query(kTableSteps, new String[]{START_TIME_SEC, END_TIME_SEC, STEP_COUNT},
                START_TIME_SEC + ">?", new String[]{String.valueOf(last)}, null, null, START_TIME_SEC + " ASC");
        try {
            while (c.moveToNext()) {
                upTo = c.getLong(0);
                slots.put(new JSONObject().put("index", slots.length()).put("run_ts", upTo)
                        .put("cost_time", c.getLong(1) - upTo).put("step", c.getInt(2)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        if (slots.length() == 0) {
            return;
        }
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", uid);
        params.put("kind_id", 2);
        params.put("subtype", 0);
        params.put("steps_array_json", slots.toString());
        pushingUpToSec = upTo;
        // A null request handle leaves inPush false and the mark unchanged, so the same slots are
        // read again on the next push.
        inPush = NetWork.netWork().asyncPostInternal(StepsPushImp.getkPushUrl(), params, this) != null;
    }

    @Override
    public synchronized void onNetFinished(NetResult result) {
        inPush = false;
        // A failed answer keeps the old mark, so those slots are sent again next time.
        if (result.ok()) {
            ShadowApp.kvPreferences().edit().putLong(kKeyLastPushedSec, pushingUpToSec).apply();
        }
    }
}
