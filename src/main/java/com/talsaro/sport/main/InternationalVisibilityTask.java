package com.talsaro.sport.main;

import android.view.View;
import com.talsaro.sport.controller.account.AppInstance;

/**
 * Shows the right text view outside the international build and hides it inside it.
 */
class InternationalVisibilityTask implements Runnable {
    final /* synthetic */ GroupRunView groupRunView;

    InternationalVisibilityTask(GroupRunView groupRunView) {
        this.groupRunView = groupRunView;
    }

    @Override
    public void run() {
        if (!AppInstance.isInternational()) {
            this.groupRunView.rightTextView.setVisibility(View.VISIBLE);
        } else {
            this.groupRunView.rightTextView.setVisibility(View.GONE);
        }
    }
}
