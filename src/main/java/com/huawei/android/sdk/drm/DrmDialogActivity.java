/*
 * Reads the dialog type and an optional extra text from the intent. Type 1 selects the
 * service-unavailable message; any other type, including 0 when the extra is missing, selects the
 * verification-failed message. The extra text is appended after a space. The dialog is stored in
 * DialogState before it is shown, so its close can clear it.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the licence dialog whose type DialogLaunchTask passes in "drm_key_extra_dialog".
 */
public class DrmDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("drm_key_extra_dialog", 0);
        String extra = getIntent().getStringExtra("drm_key_extra_extra");
        String message = type == 1 ? "The app store's licence service is not available, so this app cannot be verified."
                : "This app's licence could not be verified.";
        DrmDialog dialog = new DrmDialog(this, extra == null ? message : message + " " + extra);
        DialogState.INSTANCE.setDialog(dialog);
        dialog.show();
    }
}
