/*
 * Creates a WebView bound to the activity, with JavaScript, DOM storage and the database API
 * enabled and the default cache mode. Pages can therefore run scripts and keep local storage
 * between loads.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Builds the portal's WebView: scripts and DOM storage on, since the portal pages run on the JS bridges.
 */
class WebViewFactory {
    static WebView create(Activity activity) {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return webView;
    }
}
