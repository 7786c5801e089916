/*
 * Takes a user-info reply, caches both the other party and the current user by id, keeps the reply
 * on the activity and shows the other party's details.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserInfos;

class MessageUserCallback implements YDNetWorkBase.YDNetCallBack {
    final MessageActivity activity;

    MessageUserCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            UserInfos users = NetWork.fromJson(ret, UserInfos.class);
            // The other party is found by fromUserId, and cache keys are user ids turned into
            // strings.
            UserObject object = users.getUserObjectById(activity.fromUserId);
            if (object != null) {
                activity.userCache.saveObject(object, "" + object.getUserId());
            }

            activity.userCache.saveObject(users.getUserObjectById(AppInstance.uid()), "" + AppInstance.uid());
            activity.userInfos = users;
            // This call is made even when the lookup returned null, so showUserInfo then receives
            // null.
            activity.showUserInfo(object);
        }
    }
}
