/*
 * Closes the dialog it was given on any click, with no other effect.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BraceletMain main;

    DismissClickListener(BraceletMain braceletMain, Dialog dialog) {
        this.main = braceletMain;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
