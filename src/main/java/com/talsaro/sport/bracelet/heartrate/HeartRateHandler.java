/*
 * Applies bracelet and sync events to ActivityHeartRate on the handler's looper, reading
 * currentDate and writing the activity's view fields directly.
 */
package com.talsaro.sport.bracelet.heartrate;

import android.os.Handler;
import android.os.Message;

import com.talsaro.common.utils.TimeUtil;

class HeartRateHandler extends Handler {

    final ActivityHeartRate activity;

    HeartRateHandler(ActivityHeartRate activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivityHeartRate.MSG_RATE_UPDATE:
                // Live values are shown only while today is selected; on any other day the display
                // is held at 0.
                if (TimeUtil.isSameDay(activity.currentDate.getTime(), System.currentTimeMillis())) {
                    int rate = msg.arg1;
                    activity.rateText.setText(Integer.toString(rate));
                    activity.ringView.setRingColorByRate(rate);
                    activity.ratePointer.setTrianglePositionByRate(rate);
                    activity.ringView.invalidate();
                    activity.ratePointer.invalidate();
                } else {
                    activity.resetViews();
                }
                break;
            case ActivityHeartRate.MSG_SYNC_FINISH:
                // A finished bracelet sync hides the progress indicator and zeroes the live
                // display.
                activity.dismissProgress();
                activity.resetViews();
                break;
            case ActivityHeartRate.MSG_SYNC_ERROR:
                activity.resetViews();
                break;
            case ActivityHeartRate.MSG_RELOAD:
                // Rebuilds chart and record data for the selected day, then rebinds the list and
                // the chart header.
                activity.refreshData();
                activity.adapter.reloadData();
                break;
            case ActivityHeartRate.MSG_DISMISS_PROGRESS:
                activity.dismissProgress();
                break;
        }
    }
}
