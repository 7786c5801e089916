/*
 * Cancels the OkHttp call handed to the constructor once the dialog reports a cancel, so the
 * dialog's pending request is stopped.
 */
package com.talsaro.sport.ui.base;

import com.talsaro.sport.ui.widget.dlg.ManDlg;

import okhttp3.Call;

class CallCancelListener implements ManDlg.OnCancelListener {
    final ActivitySportBase activity;
    final Call call;

    CallCancelListener(ActivitySportBase activity, Call call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void onCancel(ManDlg dlg) {
        call.cancel();
    }
}
