/*
 * Handles the code-check reply in PhoneBindCheckActivity. A valid code moves on to bindPhone;
 * otherwise the server message is shown as a toast.
 */
package com.talsaro.sport.bind;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class VerifyCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneBindCheckActivity activity;
    VerifyCallback(PhoneBindCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.bindPhone();
        } else {
            activity.showToast(result.msg());
        }
    }
}
