package com.huawei.android.sdk.drm;

import android.content.Intent;

final class DialogLaunchTask implements Runnable {
    private int dialogType;
    private String extra;

    public DialogLaunchTask(int dialogType, String extra) {
        this.dialogType = dialogType;
        this.extra = extra;
    }

    /**
     * Dialogs are skipped once the check has finished, except type 6.
     */
    @Override
    public final void run() {
        // Dialog type 6 is still shown after the check has finished
        if (!DrmChecker.finished || dialogType == 6) {
            // Any nonzero type replaces the current dialog, so it is closed first.
            if (dialogType != 0) {
                DialogState.INSTANCE.closeDialog();
                DrmChecker.access$7100(0);
            }
            Intent intent = new Intent();
            intent.putExtra("drm_key_extra_dialog", dialogType);
            intent.putExtra("drm_key_extra_extra", extra);
            intent.setClass(DrmChecker.context, DrmDialogActivity.class);
            DrmChecker.context.startActivity(intent);
        }
    }
}
