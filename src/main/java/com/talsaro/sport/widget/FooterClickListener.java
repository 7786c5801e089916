/*
 * Forwards clicks on the load-more footer to its listener only while the footer is in the failed
 * state, so a tap retries loading.
 */
package com.talsaro.sport.widget;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener {
    private final LoadMoreFooter footer;

    FooterClickListener(LoadMoreFooter loadmorefooter) {
        footer = loadmorefooter;
    }

    @Override
    public void onClick(View view) {
        if (footer.state == 2 && footer.listener != null)
            footer.listener.onLoadMore();
    }
}
