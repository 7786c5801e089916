/*
 * Receives the outcome of WeChat authorization for LoginActivity and logs each outcome to the
 * login funnel. On error it shows the message as a toast.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.sport.controller.account.AppInstance;

class WechatLoginListener implements IOpenAuthListener {
    final LoginActivity activity;

    WechatLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override public void onUserCancel() {
        MobclickAgent.onEvent(activity, "login_funnel", "wechat_login_user_cancel");
    }

    @Override public void onSuccess() {
        MobclickAgent.onEvent(activity, "login_funnel", "wechat_login_succ");
        // 2 marks this path, as 1 marks the QQ path in QqLoginListener.
        activity.loginType = 2;
        // The authorization code from WechatAuth goes to wechatConnect, and its return value is
        // handed straight to showProgress.
        activity.showProgress(AppInstance.account().wechatConnect(WechatAuth.instance().getCode(), activity));
    }

    @Override public void onError(String errorMsg) {
        MobclickAgent.onEvent(activity, "login_funnel", "wechat_login_fail");
        activity.showToast(errorMsg);
    }
}
