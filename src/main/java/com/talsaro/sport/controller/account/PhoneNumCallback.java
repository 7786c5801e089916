/*
 * Stores the new phone number on the account only when the server accepts it, then always forwards
 * the result to the caller's callback, so the caller sees failures too.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneNumCallback implements YDNetWorkBase.YDNetCallBack {
    final YDNetWorkBase.YDNetCallBack callback;
    final Account account;
    final String phoneNum;
    PhoneNumCallback(Account account, String phoneNum, YDNetWorkBase.YDNetCallBack callback) {
        this.account = account;
        this.phoneNum = phoneNum;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            account.setPhoneNum(phoneNum);
        }
        callback.onNetFinished(result);
    }
}
