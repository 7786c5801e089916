/*
 * Links a dialog's cancel event to a CancelAble task: cancelling the dialog calls cancel() on the
 * object given at construction, whichever dialog raised it.
 */
package com.talsaro.sport.ui.base;

import com.talsaro.common.base.CancelAble;
import com.talsaro.sport.ui.widget.dlg.ManDlg;

class CancelAbleListener implements ManDlg.OnCancelListener {
    final ActivitySportBase activity;
    final CancelAble cancelable;

    CancelAbleListener(ActivitySportBase activity, CancelAble cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(ManDlg dlg) {
        cancelable.cancel();
    }
}
