/*
 * Receives the result of TencentAuth.tryAuth for ActivityQQHealthEnter. Cancel or error shows a
 * toast and closes the screen. Success shows progress and calls tencentConnect with the auth uid
 * and token, passing the activity so that its onConnectResult dismisses the progress.
 */
package com.talsaro.sport.ui.cooperate;

import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.sport.controller.account.AppInstance;

class QQBindListener implements IOpenAuthListener {

    final ActivityQQHealthEnter activity;

    QQBindListener(final ActivityQQHealthEnter activity) {
        this.activity = activity;
    }

    @Override
    public void onUserCancel() {
        activity.showToast("取消授权");
        activity.finish();
    }

    @Override
    public void onSuccess() {
        activity.showProgress("loading...");
        AppInstance.account().tencentConnect(TencentAuth.instance().uid(),
                TencentAuth.instance().token(), activity);
    }

    @Override
    public void onError(String errMsg) {
        activity.showToast("绑定失败:" + errMsg);
        activity.finish();
    }
}
