/*
 * Click listener for PhoneBindingActivity. It reacts only to the view with id phone_bind_btn,
 * forwarding that click to onBindClick, and ignores all other views.
 */
package com.talsaro.sport.bind;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class BindClickListener implements View.OnClickListener {
    final PhoneBindingActivity activity;

    BindClickListener(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_bind_btn:
                activity.onBindClick();
                break;
        }
    }
}
