/*
 * Handles the second request of a my-plans load started by MyFitnessCall. It appends the general
 * plan list to the user's own plans, already parsed into the shared list, and hands the whole list
 * to the caller.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class FitnessDetailCallback implements YDNetWorkBase.YDNetCallBack {
    final FitnessInfoManager.MyFitnessCall owner;
    final JSONObject info;

    FitnessDetailCallback(FitnessInfoManager.MyFitnessCall owner, JSONObject info) {
        this.owner = owner;
       this.info = info;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            JSONObject json = ret.data();
            FitnessInfoManager.getInstance().parseFitnessList(json);
            // info is the first response's JSON carried through refresh, so the caller sees that
            // object rather than this response.
            owner.callback.onResult(ret, FitnessInfoManager.getInstance().fitnessItems,info);
        } else {
            // On failure the caller still gets the list, which then holds only the user's own
            // plans from the first response.
            owner.callback.onResult(ret, FitnessInfoManager.getInstance().fitnessItems,info);
        }
    }
}
