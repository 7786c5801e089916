/*
 * Turns the plan list response into MyFitnessManager's summary list and hands that list, with the
 * result, to the waiting summary callback, such as PlanIdsLoadCallback.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

// 获取所有的训练计划回调
class PlanListCallback implements YDNetWorkBase.YDNetCallBack {

    final MyFitnessManager api;
    final MyFitnessManager.FitnessSummaryCallback callback;

    PlanListCallback(final MyFitnessManager api, final MyFitnessManager.FitnessSummaryCallback callback) {

        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {

        // On failure nothing is parsed and callback gets the failed result with the current list.
        if (result.ok()) {

            JSONObject data = result.data();
            // Parsing runs before the callback, so the list passed on already holds the new data.
            api.parseFitnessList(data);
            this.callback.onResult(result, api.fitnessSummaries);
        } else {
            this.callback.onResult(result, api.fitnessSummaries);
        }
    }
}
