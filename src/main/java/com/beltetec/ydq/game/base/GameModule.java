/*
 * Abstract module base that requires a non-null game context; ModuleManager calls onStart when it
 * registers the module and onStop when it unregisters it. The event helper is created once, on
 * first request, from the context's message bus.
 */
package com.beltetec.ydq.game.base;

import com.beltetec.framework.core.helper.EventHelper;

public abstract class GameModule {
    private GameContext gameContext;
    private EventHelper uiHelper;

    public GameModule(GameContext context) {
        if (context == null)
            throw new IllegalArgumentException("YGCContext can't be null.");

        gameContext = context;
    }

    protected abstract void onStart();

    protected abstract void onStop();

    public GameContext getGameContext() {
        return gameContext;
    }

    public final EventHelper getUiHelper() {
        if (uiHelper == null) {
            synchronized (this) {
                if (uiHelper == null) {
                    uiHelper = new EventHelper(gameContext.getMessageBus(), this);
                }
            }
        }
        return uiHelper;
    }
}
