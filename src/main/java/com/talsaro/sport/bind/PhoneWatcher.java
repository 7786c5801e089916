/*
 * Keeps PhoneBindingActivity's bindButton enabled exactly while the watched field is non-empty,
 * checking again after every edit; the other two callbacks do nothing.
 */
package com.talsaro.sport.bind;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The button is enabled only while the phone field holds at least one character.
 */
class PhoneWatcher implements TextWatcher {
    final PhoneBindingActivity activity;

    PhoneWatcher(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, including a programmatic clear, so emptying the field
        // disables the button again.
        activity.bindButton.setEnabled(s != null && s.length() > 0);
    }
}
