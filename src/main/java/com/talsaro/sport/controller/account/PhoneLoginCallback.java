/*
 * Finishes a phone login. On success it saves the phone id, marks the login status true, stores
 * the MD5 hex of the password, records the phone id in a register session, and has the account
 * apply the result. The caller's callback then receives the result whether it succeeded or failed.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.register.RegisterStorage;

class PhoneLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final YDNetWorkBase.YDNetCallBack callback;
    final Account account;
    final String phoneId;
    final String password;

    PhoneLoginCallback(Account account, String phoneId, String password, YDNetWorkBase.YDNetCallBack callback) {
        this.account = account;
        this.phoneId = phoneId;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            Configs.getInstance().savePhoneId(phoneId);
            Account.setLoginStatus(true);
            Configs.getInstance().saveUserPassword(StrUtil.toMD5Hex(password));
            // The session is opened before the write and closed right after it.
            RegisterStorage.RegisterSession registerSession = new RegisterStorage.RegisterSession(ShadowApp.context());
            registerSession.open();
            registerSession.savePhoneId(phoneId);
            registerSession.close();
            account.onLoginSucc(result);
        }
        callback.onNetFinished(result);
    }
}
