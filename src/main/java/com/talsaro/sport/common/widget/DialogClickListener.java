package com.talsaro.sport.common.widget;

/**
 * Button clicks of a SportsDialog; the dialog is already dismissed when these run.
 */
public interface DialogClickListener {
    void onLeftClick();

    void onRightClick();
}
