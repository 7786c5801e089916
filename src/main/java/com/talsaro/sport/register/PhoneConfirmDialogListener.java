/*
 * Answers the phone-number confirmation dialog: confirming shows progress before sendVerifyCode
 * runs and logs a yes event, while declining only logs a no event.
 */
package com.talsaro.sport.register;

import com.talsaro.sport.common.widget.DialogClickListener;

class PhoneConfirmDialogListener implements DialogClickListener {
    final InputPhoneActivity activity;

    PhoneConfirmDialogListener(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity.showProgressDialog();
        activity.sendVerifyCode();
        activity.onEvent("phone_confirm_num_yes");
    }

    @Override
    public void onLeftClick() {
        activity.onEvent("phone_confirm_num_no");
    }
}
