/*
 * Runnable that shows the loading dialog and bar, posted when a navigation stays inside the
 * WebView.
 */
package com.beltetec.ydq.game.module.present.h5;

class ShowProgressTask implements Runnable {
    final YGCWebViewClient client;

    ShowProgressTask(YGCWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.showLoading();
    }
}
