/*
 * Wraps a non-cancellable AlertDialog with a single OK button. OK calls close, which dismisses the
 * dialog, clears DialogState's current dialog and finishes the hosting activity. Back and touches
 * outside the dialog are ignored, so OK is the only way out.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The licence dialog; closing it also closes the activity that shows it.
 */
public class DrmDialog {
    private final Activity activity;
    private final AlertDialog dialog;

    public DrmDialog(Activity activity, String message) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        close();
                    }
                }).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        // The isShowing check lets close run safely after the dialog has already been dismissed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        DialogState.INSTANCE.setDialog(null);
        activity.finish();
    }
}
