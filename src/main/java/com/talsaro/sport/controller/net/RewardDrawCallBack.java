/*
 * Wraps a caller's callback for the draw request, setting RewardOP.hasShareReward to false on
 * success before always forwarding the result; callback must be non-null.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class RewardDrawCallBack implements YDNetWorkBase.YDNetCallBack {

    final private YDNetWorkBase.YDNetCallBack callback;

    RewardDrawCallBack(YDNetWorkBase.YDNetCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult results) {
        if (results.ok()) {
            RewardOP.hasShareReward = false;
        }

        callback.onNetFinished(results);
    }
}
