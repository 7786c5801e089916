/*
 * Wraps a login request: the login status is reset to false first, the account applies a
 * successful result, and the caller's callback then receives the result in every case.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class LoginCallback implements YDNetWorkBase.YDNetCallBack {
    final YDNetWorkBase.YDNetCallBack callback;
    final Account account;

    LoginCallback(Account account, YDNetWorkBase.YDNetCallBack callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        Account.setLoginStatus(false);
        if (result.ok()) {
            account.onLoginSucc(result);

        }
        callback.onNetFinished(result);
    }
}
