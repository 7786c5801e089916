/*
 * Dialog listener whose right button calls logout2 on the stored application; the left button has
 * no action.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.DialogClickListener;

class ExitDialogListener implements DialogClickListener {
    final RejoiceApplication application;

    ExitDialogListener(RejoiceApplication aApplication) {
        this.application = aApplication;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        application.logout2();
    }
}
