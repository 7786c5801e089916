/*
 * Handles the reply to the phone password change. On success it logs a funnel event and finishes
 * the screen with a result; on failure it logs the failure event and passes the server message to
 * showError.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PasswordNetCallback implements YDNetWorkBase.YDNetCallBack {
    final PasswordActivity passwordActivity;

    PasswordNetCallback(PasswordActivity passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override public void onNetFinished(NetResult result) {
        if (result.ok()) {
            MobclickAgent.onEvent(passwordActivity, "login_funnel", "phone_change_pwd_succ");
            passwordActivity.finishWithResult();
        }
        else {
            MobclickAgent.onEvent(passwordActivity, "login_funnel", "phone_change_pwd_fail");
            passwordActivity.showError(result.msg());
        }
    }
}
