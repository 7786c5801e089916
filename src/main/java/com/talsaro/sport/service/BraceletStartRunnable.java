/*
 * Runnable that asks the given YDBraceletService to start its bind task when run.
 */
package com.talsaro.sport.service;

class BraceletStartRunnable implements Runnable {

    final YDBraceletService service;

    BraceletStartRunnable(YDBraceletService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startBindTask();
    }
}
