/*
 * Receives the general plan list requested by loadFitnessInfo. It replaces the manager's items
 * with the parsed entries and passes them, with the raw response, to the caller; a failed request
 * produces no callback.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class FitnessInfoCallback implements YDNetWorkBase.YDNetCallBack {
    final FitnessInfoManager manager;
    final FitnessInfoManager.FitnessListCallback callback;

    FitnessInfoCallback(FitnessInfoManager manager, FitnessInfoManager.FitnessListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            JSONObject fitnessJson = ret.data();
            //清空已有的值
            manager.fitnessItems.clear();
            // Parsing also advances the manager's offset by cur_count, so the next loadFitnessInfo
            // asks for the following page while the list holds only this page.
            manager.parseFitnessList(fitnessJson);
            callback.onResult(ret, manager.fitnessItems, fitnessJson);
        }
    }
}
