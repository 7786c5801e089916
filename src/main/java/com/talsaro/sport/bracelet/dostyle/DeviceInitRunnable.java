/*
 * Runnable whose run only delegates to the device control activity's initDevice.
 */
package com.talsaro.sport.bracelet.dostyle;

class DeviceInitRunnable implements Runnable {

    final DeviceControlActivity activity;

    DeviceInitRunnable(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initDevice();
    }

}
