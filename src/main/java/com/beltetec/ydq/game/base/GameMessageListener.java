/*
 * Listener for "ygcMessage" that casts each event to GameMessage and passes its action and data to
 * the context's callback. The event is dropped when no callback is set, and because the callback
 * is read on every event, setCallback takes effect at once.
 */
package com.beltetec.ydq.game.base;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;

class GameMessageListener implements EventListener {
    final GameContext context;

    GameMessageListener(GameContext context) {
        this.context = context;
    }

    @Override
    public void onEvent(AppEvent event) {
        handleMessage((GameMessage) event);
    }

    public void handleMessage(GameMessage message) {
        if (context.callback != null) {
            context.callback.onEvent(message.getAction(), message.getData());
        }
    }
}
