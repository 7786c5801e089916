/*
 * Runnable that dismisses the activity's loading dialog and progress bar, posted from
 * onPageFinished.
 */
package com.beltetec.ydq.game.module.present.h5;

class HideProgressTask implements Runnable {
    final YGCWebViewClient client;

    HideProgressTask(YGCWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.hideLoading();
    }
}
