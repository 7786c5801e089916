/*
 * Click listener that forwards any click to the GroupRunView's onFinishListener, and does nothing
 * while that listener is null.
 */
package com.talsaro.sport.main;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final /* synthetic */ GroupRunView groupRunView;

    ActionClickListener(GroupRunView groupRunView) {
        this.groupRunView = groupRunView;
    }

    @Override
    public void onClick(View view) {
        if (this.groupRunView.onFinishListener != null) {
            this.groupRunView.onFinishListener.onFinish();
        }
    }
}
