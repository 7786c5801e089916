/*
 * Closes the browser activity when a close request event arrives. finish is posted through
 * runOnUiThread, so it runs on the UI thread whichever thread delivers the event.
 */
package com.beltetec.ydq.game.module.present.h5;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;

// ////////////////////////////////////////////////////////////
// 关闭浏览页
// ////////////////////////////////////////////////////////////
class CloseBrowserHandler implements EventListener {
    final YGCHTML5Activity activity;

    CloseBrowserHandler(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AppEvent event) {
        // Requests that arrive while the activity is not resumed are dropped, not queued for
        // later.
        if (activity.isActivityResumed()) {
            activity.runOnUiThread(new FinishActivityTask(this));
        }
    }
}
