/*
 * Calls sendWithDefaultRetry(35) on the current bracelet control, only when that control is a
 * BraceletControl; for any other control type it does nothing.
 */
package com.talsaro.sport.service;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;

class CallStateRunnable implements Runnable {
    final PhoneStateReceiver receiver;

    CallStateRunnable(final PhoneStateReceiver rcv) {
        super();
        this.receiver = rcv;
    }

    public void run() {
        if (BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
            ((BraceletControl) BraceletControlManager.getInstance().getControl())
                    .sendWithDefaultRetry(35);
        }
    }
}
