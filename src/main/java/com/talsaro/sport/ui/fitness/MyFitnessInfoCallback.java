/*
 * Handles the first response of a my-plans load. On success it clears the shared list, records
 * whether the user has any plans and how many entries came back, parses them, and triggers the
 * second request through refresh. On failure it reports straight to the caller with the list as it
 * was and no JSON.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;
import org.json.JSONObject;

class MyFitnessInfoCallback implements YDNetWorkBase.YDNetCallBack {
    final FitnessInfoManager.MyFitnessCall owner;

    MyFitnessInfoCallback(FitnessInfoManager.MyFitnessCall owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            JSONObject json = ret.data();
            FitnessInfoManager.getInstance().fitnessItems.clear();
            FitnessInfoManager.getInstance().empty = (json.optInt("cur_count", 0) == 0);
            // Counts zero items if the response has no "fitness" array, because optJSONArray then
            // returns null.
            JSONArray fitness = json.optJSONArray("fitness");
            FitnessInfoManager.getInstance().itemCount = fitness == null ? 0 : fitness.length();
            // This parse both fills the list and advances the offset that refresh then sends, so
            // it has to run before refresh.
            FitnessInfoManager.getInstance().parseFitnessList(json);
            owner.refresh(json);
        } else {
            owner.callback.onResult(ret, FitnessInfoManager.getInstance().fitnessItems, null);
        }
    }
}
