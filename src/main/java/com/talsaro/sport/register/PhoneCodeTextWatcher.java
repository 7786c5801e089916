package com.talsaro.sport.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the code field asks the activity to check the code.
 */
class PhoneCodeTextWatcher implements TextWatcher {
    final PhoneCodeActivity activity;

    PhoneCodeTextWatcher(PhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onCodeEntered();
    }
}
