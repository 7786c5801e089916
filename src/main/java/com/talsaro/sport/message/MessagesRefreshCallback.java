/*
 * Handles a refreshed page of messages the same way: a successful result is cached and shown by
 * the activity, and a failed one is ignored.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.domain.MessagesResult;

class MessagesRefreshCallback implements UserNetImp.MessagesCallback {
    final MessageActivity activity;

    MessagesRefreshCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessages(MessagesResult result, NetResult ret) {

        if (ret.ok()) {
            activity.cacheAndShow(result);
        }
    }
}
