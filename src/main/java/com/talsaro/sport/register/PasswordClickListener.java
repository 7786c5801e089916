/*
 * Sends taps on the password screen's next button to PasswordActivity.submitNext, and ignores taps
 * on any other view id.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class PasswordClickListener implements View.OnClickListener {
    final PasswordActivity passwordActivity;

    PasswordClickListener(PasswordActivity passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.pass_word_but_next: passwordActivity.submitNext(); break;
        }
    }
}
