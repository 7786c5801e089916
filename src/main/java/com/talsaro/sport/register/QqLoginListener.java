/*
 * Receives the outcome of QQ authorization for LoginActivity and logs each outcome to the login
 * funnel. On success it sets login type 1 and shows progress. It then passes the Tencent uid and
 * token to tencentConnect, with the activity as the last argument. On error it shows the message
 * as a toast.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.sport.controller.account.AppInstance;

class QqLoginListener implements IOpenAuthListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override public void onUserCancel() {
        MobclickAgent.onEvent(activity, "login_funnel", "qq_login_user_cancel");
    }

    @Override public void onSuccess() {
        MobclickAgent.onEvent(activity, "login_funnel", "qq_login_succ");
        activity.loginType = 1;
        activity.showProgress();
        AppInstance.account().tencentConnect(TencentAuth.instance().uid(), TencentAuth.instance().token(), activity);
    }

    @Override public void onError(String msg) {
        MobclickAgent.onEvent(activity, "login_funnel", "qq_login_fail");
        activity.showToast(msg);
    }
}
