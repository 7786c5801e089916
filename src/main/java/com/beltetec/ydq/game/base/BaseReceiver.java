/*
 * Broadcast receiver base whose final onReceive passes each broadcast to the subclass, along with
 * the SDK's current game context exactly as returned and without a null check.
 */
package com.beltetec.ydq.game.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetec.ydq.game.YDQGameSdk;

public abstract class BaseReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        handleReceive(context, intent,
                YDQGameSdk.getInstance().getBaseManager());
    }

    protected abstract void handleReceive(Context context, Intent intent,
            GameContext ygcContext);
}
