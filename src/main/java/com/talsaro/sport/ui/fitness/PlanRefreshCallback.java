/*
 * Network callback for plan operations such as joining. It parses the response into
 * api.operateResult and passes it, with the result, to the callback whatever the outcome.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

// 解析操作结果的回调
class PlanRefreshCallback implements YDNetWorkBase.YDNetCallBack {

    final MyFitnessManager api;
    final MyFitnessManager.OperateResultCallback callback;

    PlanRefreshCallback(final MyFitnessManager parent, final MyFitnessManager.OperateResultCallback callback) {
        this.api = parent;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {

        // Parsing also runs for a failed result, which lets JoinPlanResultCallback read code 1 on
        // failure.
        JSONObject data = result.data();
        api.parseOperateResult(data);
        this.callback.onResult(result, api.operateResult);
    }
}
