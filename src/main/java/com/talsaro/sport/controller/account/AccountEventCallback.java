/*
 * Posts an Account.WechatUnbindTag event on the default EventBus when a file upload finishes with
 * an ok result. A failed upload posts nothing.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.net.FileUploader;

import de.greenrobot.event.EventBus;

class AccountEventCallback implements FileUploader.UploadCallback {

    AccountEventCallback(Account.FacebookAvatarUploader state) {
        this.state = state;
    }

    @Override
    public void onUploadFinished(NetResult result, String url) {
        if (result.ok()) {
            EventBus.getDefault().post(new Account.WechatUnbindTag());
        }
    }

    final Account.FacebookAvatarUploader state;
}
