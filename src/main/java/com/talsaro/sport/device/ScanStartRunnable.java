/*
 * When run, puts the adapter's footer into search state 1, showing the idle "search again" look.
 */
package com.talsaro.sport.device;

class ScanStartRunnable implements Runnable
        {
    final DeviceScanActivity activity;
    ScanStartRunnable(DeviceScanActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setSearchState(1);
    }
}
