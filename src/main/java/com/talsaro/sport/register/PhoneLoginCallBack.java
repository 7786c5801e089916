/*
 * Completes a phone login from PhoneLoginActivity: progress is dismissed either way, success logs
 * the funnel success event and calls onLoginSuccess, and failure logs the fail event and toasts
 * the server message.
 */
package com.talsaro.sport.register;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneLoginCallBack implements YDNetWorkBase.YDNetCallBack {
    final PhoneLoginActivity activity;

    PhoneLoginCallBack(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        activity.dismissProgress();
        if (r.ok()) {
            MobclickAgent.onEvent(activity, "login_funnel", "phone_login_succ");
            activity.onLoginSuccess();
        } else {
            MobclickAgent.onEvent(activity, "login_funnel", "phone_login_fail");
            activity.showToast(r.msg());
        }
    }
}
