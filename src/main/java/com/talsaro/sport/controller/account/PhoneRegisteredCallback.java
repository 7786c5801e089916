/*
 * Adapts a result from PhoneApi.getPhoneRegistered into the PhoneUserCallback form.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class PhoneRegisteredCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneApi.PhoneUserCallback callback;
    PhoneRegisteredCallback(PhoneApi.PhoneUserCallback c){
        callback = c;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // optInt yields 0 when user_id is absent, which differs from the -1 used on failure.
            int userId = result.data().optInt("user_id");
            String xy = result.data().optString("xyy");
            callback.onResult(result, userId, xy);
        } else {
            // The callback still runs on failure, with -1 and null, so callers must check result
            // first.
            callback.onResult(result, -1, null);
        }
    }
}
