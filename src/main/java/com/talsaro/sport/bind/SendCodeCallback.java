/*
 * Handles the reply to the SMS-code request from PhoneBindingActivity. Success opens the
 * code-check page for the activity's current phone; failure shows the server message as a toast.
 */
package com.talsaro.sport.bind;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class SendCodeCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneBindingActivity activity;
    SendCodeCallback(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) activity.openCheckPage(activity.phone);
        else {
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
