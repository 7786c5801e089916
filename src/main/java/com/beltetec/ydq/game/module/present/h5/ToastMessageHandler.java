/*
 * Turns a toast event into a ShowToastTask on the UI thread; the text shown is the message's
 * action value.
 */
package com.beltetec.ydq.game.module.present.h5;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;
import com.beltetec.ydq.game.base.GameMessage;

// ////////////////////////////////////////////////////////////
// 打开一个Toast提示
// ////////////////////////////////////////////////////////////
class ToastMessageHandler implements EventListener {
    final YGCHTML5Activity activity;

    ToastMessageHandler(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AppEvent event) {
        // The cast expects a GameMessage; unlike the close and copy handlers, this one shows the
        // toast even when the activity is not resumed.
        showToast((GameMessage) event);
    }

    public void showToast(GameMessage message) {
        final String msg = message.getAction();
        activity.runOnUiThread(new ShowToastTask(this, msg));
    }
}
