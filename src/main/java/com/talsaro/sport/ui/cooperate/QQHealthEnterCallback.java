/*
 * Maps the outcome of QQHealthHelper.bind back onto ActivityQQHealthEnter. Success opens the web
 * detail, an error just closes the screen, and a skip shows a toast and returns to the app.
 */
package com.talsaro.sport.ui.cooperate;

import com.talsaro.sport.controller.AccountBindCallback;

class QQHealthEnterCallback implements AccountBindCallback {

    final ActivityQQHealthEnter activity;

    QQHealthEnterCallback(final ActivityQQHealthEnter activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.openWebDetail();
    }

    @Override
    public void onError(String err) {
        activity.finish();
    }

    @Override
    public void onSkip() {
        activity.showToast("取消绑定");
        activity.returnToApp();
    }
}
