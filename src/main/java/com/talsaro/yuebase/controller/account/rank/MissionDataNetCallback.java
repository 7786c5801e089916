/*
 * Handles the response to UserRank.fetchUserDetail. UserRank parses the day tasks from the
 * payload, and the resulting list goes to the caller's callback. On failure the message is only
 * logged and the callback is not called.
 */
package com.talsaro.yuebase.controller.account.rank;

import com.litesuits.android.log.Log;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class MissionDataNetCallback implements YDNetWorkBase.YDNetCallBack {
    final UserRank manager;
    final UserRank.DayInfoCallback callback;

    MissionDataNetCallback(UserRank manager, UserRank.DayInfoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject missionObj = result.data();
            if (null != missionObj) {
                manager.loadDayInfo(missionObj);
            }
            // If the payload is null or has no task array, loadDayInfo leaves dayInfoList as it
            // was, so this reads the list from an earlier call and needs dayInfoList to have been
            // set at least once.
            callback.onSuccess(result, manager.dayInfoList.getDayInfos());
        } else {
            Log.d("GET_MISSION_DATA", result.msg());
        }
    }
}
