/*
 * Click listener for PhoneBindCheckActivity. It forwards taps on the view with id verify_code_btn
 * to onVerifyClick and ignores every other view.
 */
package com.talsaro.sport.bind;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class CheckClickListener implements View.OnClickListener {
    final PhoneBindCheckActivity activity;
    CheckClickListener(PhoneBindCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_code_btn:
                activity.onVerifyClick();
                break;
        }
    }
}
