/*
 * Handles the server's verdict on an SMS code for PhoneCodeActivity. In verify mode, a correct
 * code starts a second request that changes the account phone and keeps the current nick.
 * Otherwise it logs the result and either continues or shows the error.
 */
package com.talsaro.sport.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.PhoneApi;

class PhoneCodeNetCallback implements YDNetWorkBase.YDNetCallBack {
    final PhoneCodeActivity phoneCodeActivity;

    PhoneCodeNetCallback(PhoneCodeActivity phoneCodeActivity) {
        this.phoneCodeActivity = phoneCodeActivity;
    }

    @Override public void onNetFinished(NetResult result) {
        // Runs on every reply before the result is checked, and checking is then cleared for
        // success and failure alike.
        phoneCodeActivity.onCodeVerified();
        phoneCodeActivity.checking = false;
        if (result.ok()) {
            if (phoneCodeActivity.verifyMode) {
                PhoneApi.modifyPhoneInfo(phoneCodeActivity.phone, Configs.getInstance().getUserNick(), new PhoneModifyCallBack(this));
            }
            else {
                phoneCodeActivity.onEvent("check_phone_code_succ");
                phoneCodeActivity.onContinue();
            }
        }
        else {
            phoneCodeActivity.onEvent("check_phone_code_fail");
            phoneCodeActivity.showMessage(result.msg());
        }
    }
}
