/*
 * Dialog button handler for a QqAuthDialogActivity: the right button starts QQ authorization
 * through the activity, and the left button does nothing.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.DialogClickListener;

class QqAuthClickListener implements DialogClickListener {
    final QqAuthDialogActivity activity;

    QqAuthClickListener(QqAuthDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        activity.tryQqAuth();
    }
}
