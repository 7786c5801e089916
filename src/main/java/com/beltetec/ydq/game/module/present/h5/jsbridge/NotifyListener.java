/*
 * Adapter between the message bus and NotifyBridge: it casts each event to JsNotifyEvent and
 * passes its fields to the owner's evaluateCallback.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;

class NotifyListener implements EventListener {
    final NotifyBridge owner;

    NotifyListener(NotifyBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(AppEvent e) {
        // The cast relies on NotifyBridge registering this listener only under "jsNotify".
        onNotify((JsNotifyEvent) e);
    }

    public void onNotify(JsNotifyEvent event) {
        if (event.getPayload() == null) {
            // A null payload becomes the JSON literal null with parsing on, so script receives
            // null rather than a string.
            owner.evaluateCallback(event.getTargetName(), "null", true);
        } else {
            owner.evaluateCallback(event.getTargetName(), event.getPayload(), event.isParseJson());
        }
    }
}
