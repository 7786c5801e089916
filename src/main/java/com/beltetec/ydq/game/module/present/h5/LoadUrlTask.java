/*
 * Loads the activity's target URL into its WebView and gives it focus; loadPage posts it with a
 * 500 ms delay.
 */
package com.beltetec.ydq.game.module.present.h5;

class LoadUrlTask implements Runnable {
    final YGCHTML5Activity activity;

    LoadUrlTask(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public void run() {
        // onDestroy sets webView to null, so a task still pending after the activity is destroyed
        // does nothing.
        if (activity.webView == null) {
            return;
        }
        activity.webView.loadUrl(activity.targetUrl);
        activity.webView.requestFocus();
    }
}
