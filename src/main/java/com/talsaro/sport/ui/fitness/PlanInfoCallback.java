package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

// 获取训练详情的回调
class PlanInfoCallback implements YDNetWorkBase.YDNetCallBack {

    final MyFitnessManager api;
    final MyFitnessManager.MyFitnessDetailCallback callback;

    PlanInfoCallback(final MyFitnessManager parent, final MyFitnessManager.MyFitnessDetailCallback callback) {

        this.api = parent;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {

        // Only a successful result is parsed; callback is told of every result, failures included.
        if (result.ok()) {
            JSONObject data = result.data();

            api.parseMyFitness(data);
            // parseMyFitness fills api, but the callback gets the shared
            // MyFitnessManager.instance, so api and instance should be the same object.
            this.callback.onResult(result, MyFitnessManager.instance);
        } else {
            this.callback.onResult(result, MyFitnessManager.instance);
        }
    }
}
