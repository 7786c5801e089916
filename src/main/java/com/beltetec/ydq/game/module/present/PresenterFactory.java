/*
 * Each call builds a new H5Presenter bound to the given game context, with no caching or reuse.
 */
package com.beltetec.ydq.game.module.present;

import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.module.present.h5.H5Presenter;

public class PresenterFactory {

    public static Presenter create(GameContext context) {
        return new H5Presenter(context);
    }
}
