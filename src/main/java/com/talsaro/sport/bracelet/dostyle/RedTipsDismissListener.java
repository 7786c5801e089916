/*
 * On click, stores the bracelet_red_tips flag as false and then dismisses the dialog it was given.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Dialog;
import android.view.View;

import com.talsaro.sport.common.Configs;

class RedTipsDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final BraceletMain main;

    RedTipsDismissListener(BraceletMain braceletMain, Dialog dialog) {
        this.main = braceletMain;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Configs.getInstance().saveBooleanData("bracelet_red_tips", false);
        this.dialog.dismiss();
    }
}
