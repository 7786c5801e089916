/*
 * Turns a copy request event into a CopyTextTask run on the UI thread, ignoring the request unless
 * the activity is resumed.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.annotation.TargetApi;
import android.os.Build;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;
import com.beltetec.ydq.game.module.present.h5.jsbridge.JsCopyMessage;

class CopyToClipboardHandler implements EventListener {
    final YGCHTML5Activity activity;

    CopyToClipboardHandler(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AppEvent event) {
        // The cast assumes the event bound to this handler is a JsCopyMessage; any other event
        // type throws ClassCastException here.
        copyToClipboard((JsCopyMessage) event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyToClipboard(JsCopyMessage message) {
        if (activity.isActivityResumed()) {
            final String data = message.getText();
            activity.runOnUiThread(new CopyTextTask(this, data));
        }
    }
}
