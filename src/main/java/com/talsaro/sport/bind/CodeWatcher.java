/*
 * Keeps PhoneBindCheckActivity's codeButton enabled exactly while the watched field is non-empty,
 * checking again after every edit; the other two callbacks do nothing.
 */
package com.talsaro.sport.bind;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The button is enabled only while the code field holds at least one character.
 */
class CodeWatcher implements TextWatcher {
    final PhoneBindCheckActivity activity;

    CodeWatcher(PhoneBindCheckActivity activity) {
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
        activity.codeButton.setEnabled(s != null && s.length() > 0);
    }
}
