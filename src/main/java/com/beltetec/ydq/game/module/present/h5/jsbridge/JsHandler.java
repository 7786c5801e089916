/*
 * Runs script strings on a WebView from a Handler queue, on the Looper of the thread that built
 * it. The view is held weakly, so a pending message does not keep it alive and is dropped once the
 * view has been collected.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

class JsHandler extends Handler {
    private final WeakReference webViewRef;

    public JsHandler(WebView wv) {
        this.webViewRef = new WeakReference(wv);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void handleMessage(Message msg) {
        // Only message code 1 is handled, and obj must be the script text.
        if (msg.what == 1) {
            WebView wv = ((WebView) webViewRef.get());
            if (wv == null) {
                return;
            }
            final String js = (String) msg.obj;

            // evaluateJavascript is available from KitKat; older versions fall back to loading a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wv.evaluateJavascript(js, null);
            } else {
                wv.loadUrl("javascript: " + js);
            }
        }
    }
}
