/*
 * Passes the quit response on to its callback only when the request succeeded; a failed quit
 * produces no call.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class QuitCallback implements YDNetWorkBase.YDNetCallBack {

    final FitnessInfoManager manager;
    final FitnessInfoManager.QuitFitnessCallback callback;

    QuitCallback(FitnessInfoManager manager, FitnessInfoManager.QuitFitnessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            callback.onResult(ret);
        }
    }
}
