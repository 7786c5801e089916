/*
 * On success, the task's openId becomes the account's QQ open id. Code 2 is handed to the task's
 * handleQqResult instead of the listener, and every other outcome reaches onBindResult.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class QqBindCallback implements  YDNetWorkBase.YDNetCallBack {
    final Account.QqBindTask state;
    QqBindCallback(Account.QqBindTask state) {
        this.state = state;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            state.account.setQQOpenId(state.openId);
        } else if (result.code() == 2) {
            state.handleQqResult(result);
            return;
        }

        state.listener.onBindResult(result);
    }
}
