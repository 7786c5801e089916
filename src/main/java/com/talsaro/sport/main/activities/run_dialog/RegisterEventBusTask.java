/*
 * Subscribes the presenter to the default EventBus; RunNotifyPresenter posts this task to the UI
 * thread from its constructor.
 */
package com.talsaro.sport.main.activities.run_dialog;

import de.greenrobot.event.EventBus;

class RegisterEventBusTask implements Runnable {
    final RunNotifyPresenter presenter;

    RegisterEventBusTask(RunNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        EventBus.getDefault().register(presenter);
    }
}
