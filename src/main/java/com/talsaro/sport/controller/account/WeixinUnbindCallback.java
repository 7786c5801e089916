/*
 * After a WeChat unbind request, clears the WeChat open id in the account's bind info on success
 * and forwards the result. If the account has no bind info, the callback is not called at all.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class WeixinUnbindCallback implements YDNetWorkBase.YDNetCallBack {
    final Account account;
    final YDNetWorkBase.YDNetCallBack callback;

    WeixinUnbindCallback(Account account, YDNetWorkBase.YDNetCallBack callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (account.bindInfo != null) {
            if (result.ok()) {
                account.bindInfo.setWeixin_openid(null);
            }
            callback.onNetFinished(result);
        }
    }
}
