/*
 * Finishes the owning QqAuthDialogActivity whenever the dialog it is attached to is dismissed,
 * however that happens.
 */
package com.talsaro.sport.main;

import android.content.DialogInterface;

class QqAuthDismissListener implements DialogInterface.OnDismissListener {
    final QqAuthDialogActivity activity;

    QqAuthDismissListener(QqAuthDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
