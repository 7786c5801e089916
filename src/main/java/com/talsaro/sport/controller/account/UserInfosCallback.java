/*
 * Runs the final step of the maybe-friends lookup: it parses a successful response into UserInfos
 * and hands the info list to the task's UserListCallback. A failed request or a null parse ends
 * the chain without calling the callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserInfos;

import java.util.List;

class UserInfosCallback implements YDNetWorkBase.YDNetCallBack {
    final MaybeFriendsFetcher.MaybeFriendsTask owner;

    UserInfosCallback(MaybeFriendsFetcher.MaybeFriendsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserInfos parse = NetWork.fromJson(result, UserInfos.class);
            if (parse != null) {
                List<UserObject> userObjectList = parse.getInfo();
                owner.callback.onUserList(result, userObjectList);
            }
        }
    }
}
