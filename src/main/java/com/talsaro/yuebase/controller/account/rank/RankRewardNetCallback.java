/*
 * Handles the response to UserRank.drawTaskScore. On success, UserRank builds a RankReward from
 * the payload and the caller gets it through onSuccess. On failure, onFailure runs and the message
 * is logged.
 */
package com.talsaro.yuebase.controller.account.rank;

import com.litesuits.android.log.Log;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class RankRewardNetCallback implements YDNetWorkBase.YDNetCallBack {
    final UserRank manager;
    final UserRank.RankRewardCallback callback;

    RankRewardNetCallback(UserRank manager, UserRank.RankRewardCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject obj = result.data();
            if (null != obj) {
                manager.parseRewardData(obj);
            }
            // With a null payload, parseRewardData is skipped, so reward keeps its earlier value,
            // which is null before the first successful draw.
            callback.onSuccess(result, manager.reward);
        } else {
            callback.onFailure(result);
            Log.d("GET_RANK_REWARD_DATA", result.msg());
        }
    }
}
