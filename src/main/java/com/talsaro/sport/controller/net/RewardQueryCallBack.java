/*
 * Updates RewardOP's one-hour cache from the share-reward query reply, then forwards the result
 * unchanged to the wrapped callback.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class RewardQueryCallBack implements YDNetWorkBase.YDNetCallBack {

    final private YDNetWorkBase.YDNetCallBack callback;

    RewardQueryCallBack(YDNetWorkBase.YDNetCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult results) {
        if (results.ok()) {
            // Only an ok reply or code 17 restarts the window; any other failure leaves both
            // fields alone, so the next check asks the server again.
            RewardOP.lastQueryTime = System.currentTimeMillis();
            RewardOP.hasShareReward = true;
        }else if (results.code() == 17) {
            // server reports that no share reward is available
            RewardOP.lastQueryTime = System.currentTimeMillis();
            RewardOP.hasShareReward = false;
        }

        callback.onNetFinished(results);
    }
}
