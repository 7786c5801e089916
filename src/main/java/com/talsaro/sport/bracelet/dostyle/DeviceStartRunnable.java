/*
 * Runnable whose run only delegates to the device control activity's startDevice.
 */
package com.talsaro.sport.bracelet.dostyle;

class DeviceStartRunnable implements Runnable {

    final DeviceControlActivity activity;

    DeviceStartRunnable(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startDevice();
    }

}
