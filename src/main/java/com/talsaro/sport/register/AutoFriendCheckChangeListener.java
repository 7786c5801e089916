/*
 * Forwards every check toggle of the button it is attached to, with the button and its new state,
 * to AutoFriendActivity.onAutoFriendChecked.
 */
package com.talsaro.sport.register;

import android.widget.CompoundButton;

class AutoFriendCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AutoFriendActivity activity;

    AutoFriendCheckChangeListener(AutoFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onAutoFriendChecked(buttonView, isChecked);
    }
}
