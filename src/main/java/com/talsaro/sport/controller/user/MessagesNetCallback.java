/*
 * Adapts a network result for MessagesCallback: on success the response is parsed into a
 * MessagesResult through NetWork.fromJson, on failure null is passed instead; either way the raw
 * result goes along with it.
 */
package com.talsaro.sport.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.MessagesResult;

final class MessagesNetCallback implements YDNetWorkBase.YDNetCallBack {

    final UserNetImp.MessagesCallback callback;

    MessagesNetCallback(UserNetImp.MessagesCallback cb) {
        callback = cb;
    }

    @Override
    public void onNetFinished(NetResult res) {
        if (res.ok()) {
            MessagesResult r = NetWork.fromJson(res, MessagesResult.class);
            callback.onMessages(r, res);
        } else {
            callback.onMessages(null, res);
        }
    }
}
