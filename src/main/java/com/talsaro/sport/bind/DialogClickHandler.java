/*
 * Confirm-dialog handler for PhoneBindingActivity. The left button does nothing; the right one
 * starts the phone lookup and then shows the progress dialog.
 */
package com.talsaro.sport.bind;

import com.talsaro.sport.common.widget.DialogClickListener;

class DialogClickHandler implements DialogClickListener {
    final PhoneBindingActivity activity;
    DialogClickHandler(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        activity.sendVerifyCode();
        activity.showProgressDialog();
    }
}
