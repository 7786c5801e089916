/*
 * Shows page-load progress by stretching the activity's thin bar to the matching fraction of the
 * window width.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final YGCHTML5Activity activity;

    ProgressChromeClient(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        ViewGroup.LayoutParams layoutParams = activity.progressBar.getLayoutParams();
        // progress runs from 0 to 100; at 40 on a window 1080 pixels wide the bar becomes 432
        // pixels wide.
        layoutParams.width = (int) ((0.01f * progress) * activity.getWindow().getDecorView().getWidth());
        activity.progressBar.setLayoutParams(layoutParams);
    }
}
