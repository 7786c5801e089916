/*
 * Handles the reply to the possible-friends request. A reply that parses into MaybeFriends goes to
 * the owning task's user lookup, and anything else goes straight to the task's callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.MaybeFriends;

class MaybeFriendsCallback implements YDNetWorkBase.YDNetCallBack {
    final MaybeFriendsFetcher.MaybeFriendsTask owner;
    MaybeFriendsCallback(MaybeFriendsFetcher.MaybeFriendsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // The early return after a parsed reply keeps the caller from also getting the empty-list
        // report below.
        if (result.ok()) {
            MaybeFriends m = NetWork.fromJson(result, MaybeFriends.class);
            if (m != null) {
                owner.requestUserInfos(m);
                return;
            }
        }
        // A failed or unreadable reply still reaches the caller, with no list.
        owner.callback.onUserList(result, null);
    }
}
