package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

/**
 * Stores the raw JSON on the plan, parses it, and only then notifies the listener; a failed result
 * is passed on unparsed.
 */
class PlanLoadCallback implements YDNetWorkBase.YDNetCallBack {

    final FitnessDayDetail plan;
    final FitnessDayDetail.OnDetailLoadedListener callback;

    PlanLoadCallback(FitnessDayDetail fitnessDayDetail, FitnessDayDetail.OnDetailLoadedListener loadedListener) {
        plan = fitnessDayDetail;
        callback = loadedListener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject jsonData = result.data();
            plan.json = jsonData;
            plan.parseResponse(jsonData);
        }
        callback.onDetailResult(result, plan);
    }

}
