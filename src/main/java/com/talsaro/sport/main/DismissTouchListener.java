/*
 * Closes the owner's reward popup on any touch and returns true, so the event is consumed and goes
 * no further.
 */
package com.talsaro.sport.main;

import android.view.MotionEvent;
import android.view.View;

// Dismiss popup
class DismissTouchListener implements View.OnTouchListener {
    final GroupRunView owner;

    DismissTouchListener(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.rewardPopup.dismiss();
        return true;
    }
}
