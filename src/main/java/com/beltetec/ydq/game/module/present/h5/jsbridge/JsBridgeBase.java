/*
 * Common base for script bridges: it stores the GameContext given at construction and requires a
 * release method, which WebViewSession calls when it removes the bridge.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import com.beltetec.ydq.game.base.GameContext;

public abstract class JsBridgeBase {
    private GameContext context = null;

    public JsBridgeBase(GameContext context) {
        this.context = context;
    }

    public abstract void release();

    protected final GameContext getContext() {
        return context;
    }
}
