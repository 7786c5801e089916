/*
 * Applies OTA progress and error messages to the device control screen. Message 1 carries an int
 * array under UPDATE_DATA holding percent, speed and time. Below 100 it only moves the progress
 * bar; at 100 or more it also shows the finished text, clears updating, sets updateFinished and
 * saves the activity's firmware version as the device ROM version. Message 2 carries an error
 * string under ERROR_CODE, which is shown with the prefix "Update Fail: ", and clears updating;
 * other codes are ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.os.Handler;
import android.os.Message;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

class OtaProgressHandler extends Handler {

    final DeviceControlActivity activity;
    /**
     * Last reported values, kept between messages.
     */
    int percent=0;
    int bps=0;
    int time=0;

    OtaProgressHandler(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the handling thread is interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: // progress update
                    int[] otaProcessData = msg.getData().getIntArray(
                            "UPDATE_DATA");
                    percent = otaProcessData[0];
                    bps = otaProcessData[1];
                    time = otaProcessData[2];
                    YDLog.i(DeviceControlActivity.TAG, "per:"+percent+" bps:"+bps+" time:"+time);
                    if (percent < 100){
                        activity.progressBar.setProgress(percent);
                    }
                    else {     //finish
                        activity.progressBar.setProgress(percent);
                        activity.statusText.setText(activity.getString(R.string.jd_device_update_finish));
                        YDLog.e(
                                DeviceControlActivity.TAG, "Update Success");
                        activity.updating = false;
                        activity.updateFinished = true;
                        Configs.getInstance().setDeviceRom(activity.firmwareVersion);
                    }
                    break;
                case 2: // update error
                    String errCode = msg.getData().getString(
                            "ERROR_CODE");
                    errCode = "Update Fail: " + errCode;
                    YDLog.e(DeviceControlActivity.TAG, errCode);
                    activity.statusText.setText(errCode);
                    activity.updating = false;
                    break;
            }
        }
    }



}
