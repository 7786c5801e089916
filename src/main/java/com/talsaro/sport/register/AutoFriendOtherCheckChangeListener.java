/*
 * Forwards check toggles to AutoFriendActivity.onAutoMeFriendChecked with the button and its new
 * state, so this checkbox is handled apart from the one using AutoFriendCheckChangeListener.
 */
package com.talsaro.sport.register;

import android.widget.CompoundButton;

class AutoFriendOtherCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AutoFriendActivity activity;

    AutoFriendOtherCheckChangeListener(AutoFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onAutoMeFriendChecked(buttonView, isChecked);
    }
}
