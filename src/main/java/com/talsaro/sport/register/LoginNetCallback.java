/*
 * Handles the reply to the no-login request. It clears the progress indicator and logs the outcome
 * to the login funnel. On success it starts the main service and opens the main screen; otherwise
 * it shows the server message.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.imodule.sport.IMainService;

class LoginNetCallback implements YDNetWorkBase.YDNetCallBack {
    final LoginActivity activity;

    LoginNetCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        if (result.ok()) {
            MobclickAgent.onEvent(activity, "login_funnel", "not_login_succ");
            try {
                IMainService.start2(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            activity.goToMainWithKey();
        }
        else {
            MobclickAgent.onEvent(activity, "login_funnel", "not_login_fail");
            activity.showToast(result.msg());
        }
    }
}
