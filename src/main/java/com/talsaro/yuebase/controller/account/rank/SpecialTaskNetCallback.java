/*
 * Handles the response to UserRank.fetchRankTasks. On success, UserRank refills its task list from
 * the payload and the caller receives that list. On failure the message is only logged and no
 * callback is made.
 */
package com.talsaro.yuebase.controller.account.rank;

import com.litesuits.android.log.Log;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class SpecialTaskNetCallback implements YDNetWorkBase.YDNetCallBack {
    final UserRank manager;
    final UserRank.RankTaskCallback callback;

    SpecialTaskNetCallback(UserRank manager, UserRank.RankTaskCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject obj = result.data();
            if (null != obj) {
                manager.parseRankTasks(obj);
            }
            // This is UserRank's own list field, not a copy, so the next successful fetch clears
            // and refills it.
            callback.onSuccess(result, manager.tasks);
        } else {
            Log.d("GET_SPECIAL_TASK_DATA", result.msg());
        }
    }
}
