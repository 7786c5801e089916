/*
 * Turns a network result into a feed-notify count: the data's cnt field on success, 0 on failure,
 * always passed along with the raw result.
 */
package com.talsaro.sport.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class FeedNotifyNetCallback implements YDNetWorkBase.YDNetCallBack {

    final UserNetImp.FeedNotifyCallback callback;

    FeedNotifyNetCallback(UserNetImp.FeedNotifyCallback cb) {
        callback = cb;
    }

    @Override
    public void onNetFinished(NetResult res) {
        if (res.ok()) {
            callback.onCount(res.data().optInt("cnt"), res);
        } else {
            callback.onCount(0, res);
        }
    }
}
