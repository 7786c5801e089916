/*
 * Handles the response to a WeChat bind request for an Account.WechatBindTask and stores the
 * returned open id on the account on success.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class WechatLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.WechatBindTask owner;

    WechatLoginCallback(Account.WechatBindTask task){
        owner = task;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            owner.account.setWechatOpenId(result.data().optString("open_id"));

        } else if (result.code() == 2){
            owner.handleWechatResult(result);
            return;
        }

        if (owner.listener != null) {
            owner.listener.onBindResult(result);
        }
    }
}
