/*
 * Handles the answer to drawTaskScore for ActivityUserRankDetails. An ok result passes the
 * RankReward to onRankResult, which checks the reward's own code; a non-ok result shows the
 * message as a short toast. onFailure leaves the screen unchanged.
 */
package com.talsaro.sport.ui.rank;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.account.rank.RankReward;
import com.talsaro.yuebase.controller.account.rank.UserRank;

class RankUpdateCallback implements UserRank.RankRewardCallback {
    final ActivityUserRankDetails details;

    RankUpdateCallback(ActivityUserRankDetails act) {
        this.details = act;
    }

    @Override
    public void onSuccess(NetResult result, RankReward rankReward) {
        if (result.ok()) {
            details.onRankResult(rankReward);
        } else {
            Toast.makeText(details, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(NetResult result) {
    }
}
