/*
 * Shows the user's reward honors on the profile screen, saving them to the honor cache first
 * unless the fromCache flag is set. A null parse result is ignored, and failures are only logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.RewardHonorResult;

class PersonInfoRewardHonorCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoRewardHonorCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            RewardHonorResult rewardHonorResult = NetWork.fromJson(result, RewardHonorResult.class);
            if (null != rewardHonorResult) {
                if (!activity.fromCache) {
                    activity.honorCache.saveObject(rewardHonorResult);
                }
                // The display happens whether or not the cache was written.
                activity.showReward(rewardHonorResult);
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_reward_honor_result:", result.msg());
        }

    }

}
