package com.talsaro.sport.main;

import com.talsaro.sport.controller.account.AppInstance;

/**
 * Shows the right text view outside the international build and hides it inside it; 0 is VISIBLE,
 * 8 is GONE.
 */
class InternationalVisibilityTask implements Runnable {
    final /* synthetic */ GroupRunView groupRunView;

    InternationalVisibilityTask(GroupRunView groupRunView) {
        this.groupRunView = groupRunView;
    }

    @Override
    public void run() {
        if (!AppInstance.isInternational()) {
            this.groupRunView.rightTextView.setVisibility(0);
        } else {
            this.groupRunView.rightTextView.setVisibility(8);
        }
    }
}
