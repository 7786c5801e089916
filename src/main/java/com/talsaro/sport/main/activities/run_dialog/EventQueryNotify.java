/*
 * EventBus message for RunNotifyPresenter.onEvent: kQueryNotify may trigger a query, and any other
 * type clears the notification bar.
 */
package com.talsaro.sport.main.activities.run_dialog;

public class EventQueryNotify {
    public static enum NotifyType {
        kQueryNotify,
        kCloseNotify
    }

    public NotifyType type;

    public EventQueryNotify(NotifyType type) {
        this.type = type;
    }
}
