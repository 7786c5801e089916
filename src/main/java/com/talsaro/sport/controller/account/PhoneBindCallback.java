/*
 * Reports a check run for a WeChat bind task. Ok results reach the listener as a failed bind check
 * carrying the saved code and message, and other results go to onBindResult. Nothing is reported
 * once the task's call is null.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneBindCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.WechatBindTask state;
    final String message;
    final int code;

    PhoneBindCallback(Account.WechatBindTask state, int code, String message) {
        this.state = state;
        this.code = code;
        this.message = message;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (state.call == null)
            return;

        if (result.ok()) {
            state.listener.onBindCheckFailed(code, message);
        } else {
            state.listener.onBindResult(result);
        }
    }
}
