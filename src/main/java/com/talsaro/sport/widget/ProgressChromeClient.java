/*
 * Reports page load progress from the web view to the container's listener. When progress reaches
 * 100, it hides the network-control layout and shows the failure layout only if the container's
 * loadFailed flag is set.
 */
package com.talsaro.sport.widget;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    private final WebViewContainer container;


    ProgressChromeClient(WebViewContainer webview) {
        container = webview;

    }


    @Override
    public void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
        if (container.listener != null) {
            container.listener.onProgress(i);
        }
        // Progress 100 is treated as the end of loading.
        if (i == 100) {
            container.netControlLayout.setVisibility(View.GONE);
            if (!container.loadFailed)
                container.loadFailedLayout.setVisibility(View.GONE);
            else
                container.loadFailedLayout.setVisibility(View.VISIBLE);
        }
        Log.i("web", "change");
    }
}
