/*
 * Adapts a network result for FriendListCallback: on success the response is parsed into a
 * FriendList through NetWork.fromJson, on failure null is passed instead; either way the raw
 * result goes along with it.
 */
package com.talsaro.sport.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.FriendList;

final class FriendListNetCallback implements YDNetWorkBase.YDNetCallBack {

    final UserNetImp.FriendListCallback callback;

    FriendListNetCallback(UserNetImp.FriendListCallback cb) {
        callback = cb;
    }

    @Override
    public void onNetFinished(NetResult res) {
        if (res.ok()) {
            FriendList list = NetWork.fromJson(res, FriendList.class);
            callback.onFriendList(list, res);
        } else {
            callback.onFriendList(null, res);
        }
    }
}
