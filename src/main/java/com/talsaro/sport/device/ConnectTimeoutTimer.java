/*
 * Ends a pending connection attempt on the scan screen. The delay and repeat flag go straight to
 * YDTimer, and when it calls onFire the progress is hidden, connectRequested is cleared and a
 * short failure toast is shown.
 */
package com.talsaro.sport.device;

import android.widget.Toast;

import com.talsaro.common.ui.YDTimer;

class ConnectTimeoutTimer extends YDTimer {
    final DeviceScanActivity activity;

    ConnectTimeoutTimer(DeviceScanActivity activity, long delay, boolean repeat) {
        super(delay, repeat);
        this.activity = activity;
    }

    @Override
    protected void onFire() {
        activity.hideProgress();
        activity.connectRequested = false;
        Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
    }
}
