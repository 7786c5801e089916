/*
 * Runnable that asks the given YDBraceletService to start its unbind task when run.
 */
package com.talsaro.sport.service;

class BraceletStopRunnable implements Runnable {

    final YDBraceletService service;

    BraceletStopRunnable(YDBraceletService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startUnbindTask();
    }
}
