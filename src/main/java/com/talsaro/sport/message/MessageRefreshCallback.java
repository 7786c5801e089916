/*
 * After a successful request, the activity reloads its messages; a failed reply is dropped without
 * feedback.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class MessageRefreshCallback implements YDNetWorkBase.YDNetCallBack {
    final MessageActivity activity;

    MessageRefreshCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            activity.loadMessages();
        }
    }
}
