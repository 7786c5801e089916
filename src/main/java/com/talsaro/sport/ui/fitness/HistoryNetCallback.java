/*
 * Passes network results back to FitnessHistoryLoader: on a successful result it parses the reply
 * into the loader and gives the loader's plan list to the caller's HistoryCallback.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class HistoryNetCallback implements YDNetWorkBase.YDNetCallBack {
    final FitnessHistoryLoader loader;
    final FitnessHistoryLoader.HistoryCallback callback;
    HistoryNetCallback(FitnessHistoryLoader loader, FitnessHistoryLoader.HistoryCallback callback){
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // A result that is not ok never reaches the HistoryCallback.
        if(result.ok()){
            JSONObject object = result.data();
            loader.parseHistory(object);
            callback.onHistoryLoaded(result, loader.plans);
        }
    }
}
