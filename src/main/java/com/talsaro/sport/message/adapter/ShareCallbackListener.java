/*
 * Reports WeChat share results as toasts shown from the application context: a fixed success
 * message on success, the given text on error, and nothing on cancel.
 */
package com.talsaro.sport.message.adapter;

import android.widget.Toast;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.openutils.IShareCallback;

class ShareCallbackListener implements IShareCallback {

    final InviteFriendsAdapter adapter;

    ShareCallbackListener(InviteFriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(ShadowApp.context(), "邀请发送成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelling the share shows no message.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String msg) {
        Toast.makeText(ShadowApp.context(), msg, Toast.LENGTH_SHORT).show();
    }
}
