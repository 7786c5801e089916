/*
 * Base Android activity that takes the shared game context from the SDK singleton in onCreate and
 * finishes at once if there is none, setting a flag that subclasses can read. It records whether
 * it sits between onResume and onPause. It also builds an event helper on first request, bound to
 * the context's message bus, and releases it in onDestroy. Subclasses should call each super
 * lifecycle method so these fields stay in step.
 */
package com.beltetec.ydq.game.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.beltetec.framework.core.helper.EventHelper;
import com.beltetec.ydq.game.YDQGameSdk;

public class BaseActivity extends Activity {
    private GameContext gameContext = null;

    /** Activity当前是否处于OnResume状态 */
    private boolean resumed = false;
    private boolean contextMissing = false;

    public final boolean isActivityResumed() {
        return resumed;
    }

    protected final boolean isContextMissing() {
        return contextMissing;
    }

    public final GameContext getGameContext() {
        return gameContext;
    }

    private EventHelper uiHelper = null;

    /**
     * Double-checked lazy creation; it needs a non-null context from onCreate, since the helper is
     * built from its message bus.
     */
    protected final EventHelper getUiHelper() {
        if (uiHelper == null) {
            synchronized (this) {
                if (uiHelper == null) {
                    uiHelper = new EventHelper(gameContext.getMessageBus(), this);
                }
            }
        }
        return uiHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(getClass().getName(), "==========onCreate");
        gameContext = YDQGameSdk.getInstance().getBaseManager();
        if (gameContext == null) {
            contextMissing = true;
            // finish only schedules closing, so onCreate returns normally and subclasses must
            // check isContextMissing before using the context.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(getClass().getName(), "==========onDestroy");
        // Cleared so a later getUiHelper call builds a fresh helper rather than returning a
        // released one.
        if (uiHelper != null) {
            uiHelper.release();
            uiHelper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getClass().getName(), "==========onPause");
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(getClass().getName(), "==========onResume");
        resumed = true;
    }
}
