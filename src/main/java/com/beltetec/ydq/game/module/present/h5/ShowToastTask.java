/*
 * Shows a short toast with the message given at construction, using the handler's activity as
 * context; posted to the UI thread by ToastMessageHandler.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    private final String message;
    final ToastMessageHandler handler;

    ShowToastTask(ToastMessageHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public void run() {
        Toast.makeText(handler.activity, message, Toast.LENGTH_SHORT).show();
    }
}
