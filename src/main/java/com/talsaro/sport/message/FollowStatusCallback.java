/*
 * Handles the follow-status reply for searched users. A successful reply is parsed and its entry
 * list is handed to the activity for display; a failed reply is shown as a toast and logged.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.sport.person.domain.UserFollowList;

import java.util.List;

class FollowStatusCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityShowSearchedUser activity;

    FollowStatusCallback(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            UserFollowList userInfos = NetWork.fromJson(ret,UserFollowList.class);
            // A reply that parses to null shows nothing, and the entry list inside it is passed on
            // even when null.
            if (null != userInfos) {
                List<UserFollowInfos> infos = userInfos.getInfos();

                activity.showResults(infos);
            }
        } else {
            activity.showToast(ret.msg());
            YDLog.d("ActivityShowSearchedUserget_follow_status:", ret.msg());
        }
    }
}
