/*
 * Closes the ViewDialog built by JoinPlanResultCallback when its confirm button is clicked, first
 * checking that it is still showing.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;

// 取消对话框的显示逻辑
class DialogDismissClickListener implements View.OnClickListener {

    final ViewDialog dialog;
    final JoinPlanResultCallback parent;

    DialogDismissClickListener(final JoinPlanResultCallback parent,
                               final ViewDialog dialog) {

        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
