/*
 * Switches the owner to the failure view: hides the control area, progress bar, tip and right text
 * view, and shows the loading-failed layout, image and text.
 */
package com.talsaro.sport.main;

import android.view.View;

class ShowLoadingStateRunnable implements Runnable {
    final GroupRunView owner;

    ShowLoadingStateRunnable(GroupRunView owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        owner.netControlLayout.setVisibility(View.GONE);
        owner.progressBar.setVisibility(View.GONE);
        owner.tipText.setVisibility(View.GONE);
        owner.rightTextView.setVisibility(View.GONE);

        owner.loadingFailedLayout.setVisibility(View.VISIBLE);
        owner.loadingFailedImage.setVisibility(View.VISIBLE);
        owner.loadingFailedText.setVisibility(View.VISIBLE);
    }
}
