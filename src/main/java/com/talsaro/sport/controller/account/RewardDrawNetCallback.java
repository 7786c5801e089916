/*
 * Completes a RewardDrawTask. The data of a successful result is parsed into a RewardNewResult and
 * passed, together with the result, to the task's callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.domain.RewardNewResult;

import org.json.JSONObject;

class RewardDrawNetCallback implements YDNetWorkBase.YDNetCallBack {
    final RewardDrawRequest.RewardDrawTask task;

    RewardDrawNetCallback(RewardDrawRequest.RewardDrawTask t) {
        task = t;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Stays null on failure, so the callback gets the result with no reward.
        RewardNewResult rewardResult = null;
        if (result.ok()) {
            JSONObject object = result.data();
            rewardResult = new RewardNewResult(object);
        }

        // A task created with a null callback drops the result without notice.
        if (task.callback != null) {
            task.callback.onResult(result, rewardResult);
        }
    }
}
