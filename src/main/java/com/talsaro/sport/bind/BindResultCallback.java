/*
 * Handles the reply to PhoneAffirmActivity's bindNewPhone call. On success the affirm screen
 * finishes with RESULT_OK; otherwise the server message is shown as a toast.
 */
package com.talsaro.sport.bind;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class BindResultCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneAffirmActivity activity;
    BindResultCallback(PhoneAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.finishWithResult();
        } else {
            activity.showToast(result.msg());
        }
    }
}
