/*
 * Relays QQ authorization results to QqAuthDialogActivity: cancel and error close it with a toast,
 * while success shows progress and starts binding the Tencent account.
 */
package com.talsaro.sport.main;

import com.talsaro.openutils.IOpenAuthListener;

/**
 * QQ授权回调监听
 */
class QqAuthListener implements IOpenAuthListener {
    final QqAuthDialogActivity activity;

    /**
     * 构造QQ授权回调
     * @param aQqAuthDialogActivity 对应 {@link QqAuthDialogActivity}
     */
    QqAuthListener(QqAuthDialogActivity aQqAuthDialogActivity) {
        this.activity = aQqAuthDialogActivity;
    }

    @Override
    public void onUserCancel() {
        this.activity.showToastAndClose("");
    }

    @Override
    public void onSuccess() {
        this.activity.showProgress();
        this.activity.bindTencentAccount();
    }

    @Override
    public void onError(String err) {
        // Joining with an empty string turns a null err into the text "null" rather than passing
        // null.
        this.activity.showToastAndClose("" + err);
    }
}
