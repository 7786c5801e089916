/*
 * Completes an EnglishLoginActivity login request: progress is dismissed either way, success
 * starts the main service through IMainService.start2 before onLoginSuccess runs, and failure
 * toasts the server message.
 */
package com.talsaro.sport.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.imodule.sport.IMainService;

class EnglishLoginCallBack implements YDNetWorkBase.YDNetCallBack {
    final EnglishLoginActivity activity;

    EnglishLoginCallBack(EnglishLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult r) {
        activity.dismissProgress();
        if (r.ok()) {
            IMainService.start2(activity);
            activity.onLoginSuccess();
        } else {
            activity.showToast(r.msg());
        }
    }
}
