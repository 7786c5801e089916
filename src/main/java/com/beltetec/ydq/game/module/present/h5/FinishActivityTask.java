/*
 * Runnable that finishes the activity held by its CloseBrowserHandler, posted to the UI thread.
 */
package com.beltetec.ydq.game.module.present.h5;

class FinishActivityTask implements Runnable {
    final CloseBrowserHandler handler;

    FinishActivityTask(CloseBrowserHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
    }
}
