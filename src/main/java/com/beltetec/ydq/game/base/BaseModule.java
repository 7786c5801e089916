/*
 * Abstract module base that keeps the game context it was built with and exposes that context's
 * Android context; release frees its event helper and drops the context.
 */
package com.beltetec.ydq.game.base;

import android.content.Context;

import com.beltetec.framework.core.helper.EventHelper;

public abstract class BaseModule {
    private GameContext gameContext = null;
    private EventHelper uiHelper = null;

    public BaseModule(GameContext gContext) {
        gameContext = gContext;
    }

    protected final Context getContext() {
        return gameContext.getContext();
    }

    public void release() {
        if (uiHelper != null) {
            uiHelper.release();
            uiHelper = null;
        }
        gameContext = null;
    }
}
