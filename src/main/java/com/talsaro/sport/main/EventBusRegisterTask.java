/*
 * Runnable that registers TabRunView2 with the default EventBus so its event handlers start
 * receiving posts.
 */
package com.talsaro.sport.main;

import de.greenrobot.event.EventBus;

class EventBusRegisterTask implements Runnable {
    final /* synthetic */ TabRunView2 tabRunView;

    EventBusRegisterTask(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void run() {
        EventBus.getDefault().register(this.tabRunView);
    }
}
