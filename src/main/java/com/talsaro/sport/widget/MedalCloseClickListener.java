/*
 * Click handler for the medal popup's close button; a tap dismisses the MedalPopupWindow it was
 * built with.
 */
package com.talsaro.sport.widget;

import android.view.View;

class MedalCloseClickListener implements View.OnClickListener {
    final MedalPopupWindow popupWindow;
    MedalCloseClickListener(MedalPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
