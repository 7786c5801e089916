/*
 * Hides every network-state view of the owner when run: the control area, progress bar, tip text
 * and all three loading-failed views. Unlike ShowLoadingStateRunnable it leaves rightTextView as
 * it is.
 */
package com.talsaro.sport.main;

import android.view.View;

class HideAllStateRunnable implements Runnable {
    final GroupRunView owner;

    HideAllStateRunnable(GroupRunView owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        owner.netControlLayout.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.GONE);
        owner.tipText.setVisibility(View.GONE);
        owner.loadingFailedLayout.setVisibility(View.GONE);
        owner.loadingFailedImage.setVisibility(View.GONE);
        owner.loadingFailedText.setVisibility(View.GONE);
    }
}
