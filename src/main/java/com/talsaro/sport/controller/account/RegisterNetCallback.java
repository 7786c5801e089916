/*
 * Wraps the caller's callback for PhoneApi.register. On success it sets the login status, saves
 * the phone number and passes the result to onLoginSucc, and only then forwards the result.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class RegisterNetCallback implements YDNetWorkBase.YDNetCallBack {
    final String phone;
    final YDNetWorkBase.YDNetCallBack callback;
    RegisterNetCallback(String p, YDNetWorkBase.YDNetCallBack c) {
        phone = p;
        callback = c;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            Account.setLoginStatus(true);
            AppInstance.account().setPhoneNum(phone);
            AppInstance.account().onLoginSucc(result);
        }

        // The caller is notified on success and failure alike, after any account update.
        callback.onNetFinished(result);
    }
}
