/*
 * Routes every navigation of a web view: links that contain the local-call path go to the
 * container, all others load in the same view, and the container's loadFailed flag follows each
 * page load.
 */
package com.talsaro.sport.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the container's web view, hands local_call links to the container, and
 * tells it whether the page failed to load.
 */
class ContainerWebViewClient extends WebViewClient {
    private static final String kLocalCallPath = "/local_call?local_action";

    private final WebViewContainer container;

    ContainerWebViewClient(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains(kLocalCallPath)) {
            container.handleLocalCall(url);
        } else {
            view.loadUrl(url);
        }
        // Both branches return true, so the WebView never opens a link by itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared at each page start, so the flag reflects only the latest load.
        container.loadFailed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        container.loadFailed = true;
    }
}
