/*
 * Reads the reward value from a successful response and has the owner draw it together with the
 * rewardCount given at construction; a failure shows the message as a short toast.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

// User reward
class RewardCallback implements YDNetWorkBase.YDNetCallBack {
    final GroupRunView owner;
    final int rewardCount;

    RewardCallback(GroupRunView owner1, int rewardCount1) {
        owner = owner1;
        rewardCount = rewardCount1;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            int rewardNum = result.data().optInt("reward");
            owner.drawUserReward(rewardNum, rewardCount);
        } else {
            owner.showShortToast(result.msg());
        }
    }
}
