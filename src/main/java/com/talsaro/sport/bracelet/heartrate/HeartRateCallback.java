/*
 * Forwards bracelet events to ActivityHeartRate's handler as message codes for a live rate, a
 * finished sync and a cancelled sync. It touches no views itself, so the handler decides what each
 * event changes on screen.
 */
package com.talsaro.sport.bracelet.heartrate;

import android.os.Message;

import com.talsaro.sport.bracelet.device.BraceletControl;

class HeartRateCallback implements BraceletControl.BraceletCallback {

    final ActivityHeartRate activity;

    HeartRateCallback(ActivityHeartRate activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int rate) {
        Message message = Message.obtain();
        message.what = ActivityHeartRate.MSG_RATE_UPDATE;
        // The rate travels in arg1.
        message.arg1 = rate;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onComplete() {
        Message message = Message.obtain();
        message.what = ActivityHeartRate.MSG_SYNC_FINISH;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        Message message = Message.obtain();
        message.what = ActivityHeartRate.MSG_SYNC_ERROR;
        activity.handler.sendMessage(message);
    }
}
