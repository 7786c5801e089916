/*
 * Logs at info level whether a feature is supported, using the flag fixed at construction; the two
 * messages are the Chinese words for supported and not supported.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.common.YDLog;

class SupportLogRunnable implements Runnable {

    final DeviceControlActivity activity;
    final boolean supported;

    SupportLogRunnable(DeviceControlActivity activity,boolean isSupported) {
        this.activity = activity;
        supported=isSupported;
    }

    @Override
    public void run() {
        if(supported){
            YDLog.i(DeviceControlActivity.TAG, "支持");
        }else{
            YDLog.i(DeviceControlActivity.TAG, "不支持");
        }
    }

}
