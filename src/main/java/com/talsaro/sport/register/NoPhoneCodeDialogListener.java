/*
 * Handles the no-code dialog from PhoneCodeActivity: the right button requests a fresh code
 * through resendCode, and the left button takes no action here.
 */
package com.talsaro.sport.register;

import com.talsaro.sport.common.widget.DialogClickListener;

class NoPhoneCodeDialogListener implements DialogClickListener {
    final PhoneCodeActivity activity;

    NoPhoneCodeDialogListener(PhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity.resendCode();
    }

    @Override
    public void onLeftClick() {

    }
}
