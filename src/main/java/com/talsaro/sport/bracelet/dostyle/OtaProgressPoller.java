/*
 * Polls the OTA manager about every 100 ms until otaStopped is set, reusing one eight-int buffer.
 * Each successful read posts the buffer as message 1 (progress). Any other result stops the
 * manager, sets otaStopped and posts the result's text as message 2, so the first failure also
 * ends the loop.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.quintic.libota.bleGlobalVariables;

class OtaProgressPoller implements Runnable {

    final DeviceControlActivity activity;

    OtaProgressPoller(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] otaProcessData = new int[8];
        // otaStopped is also set by the GATT callback on disconnect or on a failed write, and
        // either of those stops this loop.
        for (; !activity.otaStopped;) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!Thread.currentThread().isInterrupted()) {
                bleGlobalVariables.otaResult result = activity.otaManager.otaGetProcess(
                        otaProcessData);
                if (result == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                    activity.sendIntArrayMessage(1,
                            "UPDATE_DATA", otaProcessData);
                }
                else{
                    activity.otaManager.otaStop();
                    activity.otaStopped = true;
                    activity.sendStringMessage(2,
                            "ERROR_CODE", DeviceControlActivity.otaResultToString(result));
                }
            }
        }
    }
}
