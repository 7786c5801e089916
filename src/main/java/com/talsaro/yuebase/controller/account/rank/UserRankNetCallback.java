/*
 * Handles the response to refreshScore. It first records the completion time under
 * UserRank.refreshKey, so the throttle restarts even after a failed request. On success it applies
 * the payload, copies the new rank onto the account's user object and posts
 * EventUserRankInfoUpdate on the default EventBus. In every case it then passes the raw result to
 * the caller's callback if one was given.
 */
package com.talsaro.yuebase.controller.account.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.controller.account.EventUserRankInfoUpdate;
import com.talsaro.yuebase.controller.tools.Utils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class UserRankNetCallback implements YDNetWorkBase.YDNetCallBack {
    final UserRank manager;
    final YDNetWorkBase.YDNetCallBack callback;

    UserRankNetCallback(UserRank manager, YDNetWorkBase.YDNetCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Set before the result is checked, so failed requests count toward the throttle too.
        Utils.setActionLastTs(UserRank.refreshKey, true);
        if (result.ok()){
            JSONObject objData = result.data();
            if(null != objData) {
                manager.applyRankData(objData);
            }
            UserObject obj = AppInstance.account().getUserObject();
            if (obj!=null){
                // With a null payload this still copies the rank the manager already holds,
                // keeping the user object in step.
                obj.setRank(manager.getRank());
            }
            EventBus.getDefault().post(new EventUserRankInfoUpdate(manager));
        }
        // refreshScore passes its callback through unchanged, and it may be null.
        if (callback!=null){
            callback.onNetFinished(result);
        }
    }
}
