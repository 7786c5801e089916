/*
 * Keeps InputPhoneActivity's next button in step with the phone field; only afterTextChanged acts,
 * enabling the button for any non-empty text.
 */
package com.talsaro.sport.register;

import android.text.Editable;
import android.text.TextWatcher;

class InputPhoneTextWatcher implements TextWatcher {
    final InputPhoneActivity activity;

    InputPhoneTextWatcher(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character leaves length 0, which disables the button; a null Editable
        // is treated the same way.
        if (s != null && s.length() > 0) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setEnabled(false);
        }
    }
}
