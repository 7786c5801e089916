/*
 * Routes clicks on the user info screen to InputUserInfoActivity: the head image view calls
 * onHeadClick, the submit button calls submit, and clicks from any other view are ignored.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class InputUserInfoClickListener implements View.OnClickListener {
    final InputUserInfoActivity activity;

    InputUserInfoClickListener(InputUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_user_info_iv_head:
                activity.onHeadClick();
                break;
            case R.id.input_user_info_but:
                activity.submit();
                break;
            default:
                break;
        }
    }
}
