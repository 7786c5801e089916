/*
 * Reports the outcome of a check run for a QQ bind task. An ok result reaches the listener as a
 * failed bind check carrying the stored openId and value, while a non-ok result goes to
 * onBindResult.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class OpenIdResultCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.QqBindTask state;
    final int openId;
    final String value;

    OpenIdResultCallback(Account.QqBindTask state, int openId, String value) {
        this.state = state;
        this.openId = openId;
        this.value = value;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            state.listener.onBindCheckFailed(openId, value);
        } else {
            state.listener.onBindResult(result);
        }
    }
}
