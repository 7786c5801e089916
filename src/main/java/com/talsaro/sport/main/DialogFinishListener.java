/*
 * Closes the tab activity when its confirm dialog reports result 0. Any other result, or a plain
 * dismiss, leaves the activity open.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.ui.ConfirmDialog;

class DialogFinishListener implements ConfirmDialog.DialogListener {
    final TabSlimActivity activity;

    DialogFinishListener(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(int result) {
        if (result == 0) {
            this.activity.finish();
        }
    }

    @Override
    public void onDialogDismiss() {
    }
}
