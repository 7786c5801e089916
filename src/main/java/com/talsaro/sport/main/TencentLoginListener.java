/*
 * Auth listener for Tencent login. On success it shows a loading message on the welcome activity
 * and passes the Tencent uid and token to tencentConnect, with the activity as its target. Cancel
 * and error are ignored.
 */
package com.talsaro.sport.main;

import com.talsaro.open.tencent.TencentAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.sport.controller.account.AppInstance;

class TencentLoginListener implements IOpenAuthListener {
    final WelcomeActivity_ activity;

    TencentLoginListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onUserCancel() {

    }

    @Override
    public void onSuccess() {
        activity. showProgress("loading...");
        AppInstance.account().tencentConnect(TencentAuth.instance().uid(), TencentAuth.instance().token(),
                activity);
    }

    @Override
    public void onError(String errorString) {

    }
}
