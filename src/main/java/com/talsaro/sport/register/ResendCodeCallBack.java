/*
 * Ends a resend request from PhoneCodeActivity: the progress dialog is dismissed, then success
 * shows the long sent toast through onCodeResent and failure toasts the server message.
 */
package com.talsaro.sport.register;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ResendCodeCallBack implements YDNetWorkBase.YDNetCallBack {
    final PhoneCodeActivity activity;

    ResendCodeCallBack(PhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        activity.dismissProgressDialog();
        if (r.ok()) {
            activity.onCodeResent();
        } else {
            Toast.makeText(activity, r.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
