/*
 * Lets the back key dismiss the GradePopupWindow while its focusable content view has focus.
 */
package com.talsaro.sport.ui.rank;

import android.view.KeyEvent;
import android.view.View;

class GradePopupKeyListener implements View.OnKeyListener {
    final GradePopupWindow popupWindow;

    GradePopupKeyListener(GradePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                popupWindow.dismiss();
                handled = true;
                break;
        }
        // Returns true only for back, so every other key is reported unhandled and passes on
        // normally.
        return handled;
    }
}
