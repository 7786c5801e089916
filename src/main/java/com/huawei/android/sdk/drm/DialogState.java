package com.huawei.android.sdk.drm;

import android.util.Log;

/**
 * Single shared holder for the dialog currently on screen, so any task can close it.
 */
public enum DialogState {
    INSTANCE(0);

    private boolean showing = false;
    private DrmDialog dialog;

    DialogState(int value) {
    }

    /**
     * The showing flag follows the dialog reference: null means nothing is showing.
     */
    public final void setDialog(DrmDialog dialog) {
        this.dialog = dialog;
        if (this.dialog == null) {
            showing = false;
        } else {
            showing = true;
        }
    }

    public final boolean isShowing() {
        return showing;
    }

    /**
     * Closes the dialog but leaves the reference and the showing flag unchanged.
     */
    public final void closeDialog() {
        if (dialog != null) {
            dialog.close();
        }
        Log.d("DRM_SDK", "closeDialog");
    }
}
