/*
 * Handles the three buttons of PhoneLoginActivity after first trying to hide the soft keyboard.
 * Login runs directly. Reset and register first record pendingAction and proceed here only when
 * the phone-state permission check passes; the activity's onRequestPermissionsResult replays them
 * from pendingAction when that request code is granted.
 */
package com.talsaro.sport.register;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

class PhoneLoginClickListener implements View.OnClickListener {
    final PhoneLoginActivity activity;

    PhoneLoginClickListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keyboard hiding sits in a catch-all, so any failure there, such as getCurrentFocus
        // returning null and the call throwing, is printed and the click is still handled.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                activity.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.register_text_forget:
                // Set before the check so that a later permission grant opens reset; register sets
                // 2 the same way.
                activity.pendingAction = 1;
                if(PermissionUtil.hasPermission(activity,Manifest.permission.READ_PHONE_STATE,
                        PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodePhone))){
                    activity.openResetPassword();
                }
                break;
            case R.id.register_but_login:
                activity.login();
                break;
            case R.id.register_but_register_now:
                activity.pendingAction = 2;
                if(PermissionUtil.hasPermission(activity,Manifest.permission.READ_PHONE_STATE,
                        PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodePhone))){
                    activity.openRegister();
                }
                break;
        }
    }
}
