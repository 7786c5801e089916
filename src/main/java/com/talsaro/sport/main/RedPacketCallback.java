/*
 * Handles the reward draw result: on success it opens the red packet screen with the returned data
 * and finishes the owner's activity, otherwise it shows the server message as a short toast.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.account.RewardDrawRequest;
import com.talsaro.sport.run.domain.RewardNewResult;
import com.talsaro.sport.ui.rank.ActivityReceiveRedPacket;

// Red packet callback
class RedPacketCallback implements RewardDrawRequest.RewardDrawCallback {
    final GroupRunView owner;

    RedPacketCallback(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onResult(NetResult result, RewardNewResult data) {

        if (result.ok()) {
            ActivityReceiveRedPacket.startWithResult(owner.activity, data, false);
            owner.activity.finish();
        } else {
            owner.showShortToast(result.msg());
        }
    }
}
