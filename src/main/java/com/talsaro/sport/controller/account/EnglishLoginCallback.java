/*
 * Completes an English login. On success the account applies the login result, stores the bind
 * info that the response carries and marks the login status true. The connect listener always
 * receives the result, ok or not.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class EnglishLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final Account account;
    final Account.ConnectListener state;

    EnglishLoginCallback(Account account, Account.ConnectListener state) {
        this.account = account;
        this.state = state;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            account.onEnglishLoginSucc(result);
            account.saveBindInfo(result.data());
            Account.setLoginStatus(true);

        }

        state.onConnectResult(result);
    }
}
