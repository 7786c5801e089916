/*
 * Abstract Android service base holding a private game context field.
 */
package com.beltetec.ydq.game.base;

import android.app.Service;

public abstract class BaseLocalService extends Service {
    private GameContext gameContext = null;
}
