/*
 * Dispatches clicks on the phone input screen: the next button proceeds only after a read-SMS
 * permission check passes, and the protocol text opens the protocol page.
 */
package com.talsaro.sport.register;

import android.Manifest;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

class InputPhoneClickListener implements View.OnClickListener {
    final InputPhoneActivity activity;

    InputPhoneClickListener(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_phone_but:
                // When hasPermission returns false, onNextClick is not called and nothing more
                // happens in this listener.
                if(PermissionUtil.hasPermission(activity, Manifest.permission.READ_SMS,
                        PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeReadSms))){
                    activity.onNextClick();
                }
                break;
            case R.id.textView1:
                activity.openProtocol();
                break;
        }
    }
}
