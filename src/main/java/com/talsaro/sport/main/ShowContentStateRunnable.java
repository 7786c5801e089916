/*
 * Shows the network control area, progress bar and tip text while hiding the three loading-failed
 * views; it mirrors ShowLoadingStateRunnable except that rightTextView is left as it is.
 */
package com.talsaro.sport.main;

import android.view.View;

class ShowContentStateRunnable implements Runnable {
    final GroupRunView owner;

    ShowContentStateRunnable(GroupRunView owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        owner.netControlLayout.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.tipText.setVisibility(View.VISIBLE);
        owner.loadingFailedLayout.setVisibility(View.GONE);
        owner.loadingFailedImage.setVisibility(View.GONE);
        owner.loadingFailedText.setVisibility(View.GONE);
    }
}
