/*
 * Ends the check-user request of InputPhoneActivity: the progress dialog is dismissed in both
 * cases, success moves on to the phone-code screen, and failure logs an analytics event and toasts
 * the server message.
 */
package com.talsaro.sport.register;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class CheckUserCallBack implements YDNetWorkBase.YDNetCallBack {
    final InputPhoneActivity activity;

    CheckUserCallBack(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        activity.dismissProgressDialog();
        if (r.ok()) {
            activity.goToPhoneCode();
        } else {
            activity.onEvent("phone_check_user_fail");
            Toast.makeText(activity, r.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
