/*
 * Runnable that hides GroupRunView's right text view when the loaded URL lacks "showTitle=true";
 * with no web view or no URL it leaves the visibility alone.
 */
package com.talsaro.sport.main;

import android.view.View;

class UrlTitleVisibilityTask implements Runnable {
    final /* synthetic */ GroupRunView groupRunView;

    UrlTitleVisibilityTask(GroupRunView groupRunView) {
        this.groupRunView = groupRunView;
    }

    @Override
    public void run() {
        if (this.groupRunView.webView != null && this.groupRunView.webView.getUrl() != null && this.groupRunView.webView.getUrl().indexOf("showTitle=true") == -1) {
            this.groupRunView.rightTextView.setVisibility(View.GONE);
        }
    }
}
