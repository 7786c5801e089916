/*
 * Receives a page of messages and, on success, has the activity cache and display it; a failed
 * result is dropped.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.domain.MessagesResult;

class MessagesCallback implements UserNetImp.MessagesCallback {
    final MessageActivity activity;

    MessagesCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessages(MessagesResult result, NetResult ret) {
        if (ret.ok()) {
            activity.cacheAndShow(result);
        }
    }
}
