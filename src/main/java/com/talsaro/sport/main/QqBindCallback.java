/*
 * Handles the result of binding a QQ account: on success the activity closes with an empty
 * message, and otherwise it closes with the result's own message.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.Account;

/**
 * QQ绑定回调类，负责通过QQ授权绑定的回调
 */
class QqBindCallback implements Account.ConnectResultListener {
    final QqAuthDialogActivity activity;

    /**
     * 构造绑定回调
     * @param aQqAuthDialogActivity 对应 {@link QqAuthDialogActivity}
     */
    QqBindCallback(QqAuthDialogActivity aQqAuthDialogActivity) {
        this.activity = aQqAuthDialogActivity;
    }

    @Override
    public void onConnectResult(NetResult result, boolean isFullList) {
        // isFullList is not read; only ok() decides which message is shown.
        if (result.ok()) {
            this.activity.showToastAndClose("");
            return;
        }
        this.activity.showToastAndClose(result.msg());
    }
}
