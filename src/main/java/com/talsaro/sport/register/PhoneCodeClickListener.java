/*
 * Maps taps on the SMS code screen to PhoneCodeActivity. The resend text opens the no-code dialog,
 * and the confirm button hands over the entered code through onCodeEntered.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class PhoneCodeClickListener implements View.OnClickListener {
    final PhoneCodeActivity phoneCodeActivity;

    PhoneCodeClickListener(PhoneCodeActivity phoneCodeActivity) {
        this.phoneCodeActivity = phoneCodeActivity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_code_text_resend:
                phoneCodeActivity.showNoCodeDialog(); break;
            case R.id.phone_code_but: phoneCodeActivity.onCodeEntered(); break;
        }
    }
}
